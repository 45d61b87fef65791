/*
 * Holds the button contents, loading placeholder and icons for the artist screen as singleton
 * composable lambdas, each made once and then reused on every recomposition. Three row lambdas
 * build icon-gap-label contents for play-all, radio and shuffle. They ignore their RowScope and
 * differ only in icon, gap and text style. One lazy-list entry wraps ShimmerHost around the
 * four-row placeholder lambda and calls it directly. The rest are
 * standalone icons. Some of them draw the same image under separate fields and keys, so each use
 * site keeps its own instance. The unchecked casts to the function types are covered by the
 * suppression on the object. The receiver lambdas are plain composable lambdas: Kotlin's cast to
 * a function type takes a composableLambdaInstance as a Function2 only.
 */
package com.obdenix.music.ui.screens.artist

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.obdenix.music.R
import com.obdenix.music.ui.component.shimmer.ListItemPlaceHolder
import com.obdenix.music.ui.component.shimmer.ShimmerHost

@Suppress("UNCHECKED_CAST")
object `ComposableSingletons$ArtistScreenKt` {
    /**
     * This has the same layout as the listen-all row in the browser screen: an 18 dp play icon, an
     * 8 dp gap and a single ellipsized line.
     */
    internal val `lambda$_1321989686`: @Composable RowScope.() -> Unit = @Composable {
        Icon(painter = painterResource(R.drawable.play), contentDescription = null, modifier = Modifier.size(18.dp))
        Spacer(modifier = Modifier.width(8.dp))
        Text(
            text = stringResource(R.string.listen_to_all_tracks),
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
    }

    /**
     * The radio and shuffle rows use a tighter 6 dp gap and a fixed 14 sp label size. Neither one
     * limits its text to one line.
     */
    internal val `lambda$977373134`: @Composable RowScope.() -> Unit = @Composable {
        Icon(painter = painterResource(R.drawable.radio), contentDescription = null, modifier = Modifier.size(18.dp))
        Spacer(modifier = Modifier.width(6.dp))
        Text(text = stringResource(R.string.radio), fontSize = 14.sp)
    }

    internal val `lambda$1451747639`: @Composable RowScope.() -> Unit = @Composable {
        Icon(painter = painterResource(R.drawable.shuffle), contentDescription = null, modifier = Modifier.size(18.dp))
        // This repeats the radio row's sizes exactly, so the two buttons stay the same height and
        // spacing.
        Spacer(modifier = Modifier.width(6.dp))
        Text(text = stringResource(R.string.shuffle), fontSize = 14.sp)
    }

    /**
     * Four placeholder rows are stacked in the ColumnScope that ShimmerHost provides.
     */
    internal val `lambda$_2094941704`: @Composable ColumnScope.() -> Unit = @Composable {
        repeat(4) { ListItemPlaceHolder()
        }
    }

    /**
     * The item scope is unused.
     */
    internal val `lambda$_198786494`: @Composable LazyItemScope.() -> Unit = @Composable {
        // The shimmer content is the shared singleton lambda
        ShimmerHost { `lambda$_2094941704`(this) }
    }

    /**
     * This is the first of two identical more_vert icons. Each has its own key, so the two are
     * separate instances.
     */
    internal val `lambda$_742881513`: Function2<Composer, Int, Unit> = composableLambdaInstance(
        -742881513,
        false
    ) @Composable {
        Icon(painter = painterResource(R.drawable.more_vert), contentDescription = null)
    } as Function2<Composer, Int, Unit>

    /**
     * This is the second more_vert icon, drawn the same way as the field above.
     */
    internal val `lambda$1265102609`: Function2<Composer, Int, Unit> = composableLambdaInstance(
        1265102609,
        false
    ) @Composable {
        Icon(painter = painterResource(R.drawable.more_vert), contentDescription = null)
    } as Function2<Composer, Int, Unit>

    /**
     * Unlike the decorative icons, this play icon has a description, the literal text Play All,
     * which screen readers announce.
     */
    internal val `lambda$_948408580`: Function2<Composer, Int, Unit> = composableLambdaInstance(
        -948408580,
        false
    ) @Composable {
        Icon(painter = painterResource(R.drawable.play), contentDescription = "Play All")
    } as Function2<Composer, Int, Unit>

    /**
     * It uses the same icon and description as the field above, drawn at 32 dp instead of the
     * default icon size.
     */
    internal val `lambda$796694260`: Function2<Composer, Int, Unit> = composableLambdaInstance(
        796694260,
        false
    ) @Composable {
        Icon(painter = painterResource(R.drawable.play), contentDescription = "Play All", modifier = Modifier.size(32.dp))
    } as Function2<Composer, Int, Unit>

    internal val `lambda$27455767`: Function2<Composer, Int, Unit> = composableLambdaInstance(
        27455767,
        false
    ) @Composable {
        Icon(painter = painterResource(R.drawable.arrow_back), contentDescription = null)
    } as Function2<Composer, Int, Unit>

    /**
     * The grid icon's description comes from the artist_browser string, which gives this entry
     * point a spoken label.
     */
    internal val `lambda$_1221544444`: Function2<Composer, Int, Unit> = composableLambdaInstance(
        -1221544444,
        false
    ) @Composable {
        Icon(painter = painterResource(R.drawable.grid_view), contentDescription = stringResource(R.string.artist_browser))
    } as Function2<Composer, Int, Unit>

    internal val `lambda$1137827373`: Function2<Composer, Int, Unit> = composableLambdaInstance(
        1137827373,
        false
    ) @Composable {
        // With a null description, the link icon is decorative.
        Icon(painter = painterResource(R.drawable.link), contentDescription = null)
    } as Function2<Composer, Int, Unit>
}
