/*
 * Keeps four composable lambdas as fields of a singleton object, each made once through
 * composableLambdaInstance and reused whenever it is read, so callers get the same instance on
 * every recomposition. Each one takes a Composer and an Int argument. The row content also takes a
 * RowScope receiver, which it does not use. The cast to the function type is unchecked, and the
 * suppression on the object covers that cast.
 */
package com.obdenix.music.ui.screens.artist

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.RowScope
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
import com.obdenix.music.R

@Suppress("UNCHECKED_CAST")
object `ComposableSingletons$ArtistBrowserScreenKt` {
    internal val `lambda$1987776239`: Function2<Composer, Int, Unit> = composableLambdaInstance(
        1987776239,
        false
    ) @Composable {
        // The back label comes from string resources, so screen readers announce it in the device
        // language.
        Icon(painter = painterResource(R.drawable.arrow_back), contentDescription = stringResource(R.string.back))
    } as Function2<Composer, Int, Unit>

    // A plain composable lambda: Kotlin's cast to a function type takes a composableLambdaInstance as
    // a Function2 only.
    internal val `lambda$_111759002`: @Composable RowScope.() -> Unit = @Composable {
        Icon(painter = painterResource(R.drawable.play), contentDescription = null, modifier = Modifier.size(18.dp))
        // An 8 dp gap separates the 18 dp play icon from the label. One line with an ellipsis
        // stops a long translation from wrapping inside the row.
        Spacer(modifier = Modifier.width(8.dp))
        Text(
            text = stringResource(R.string.listen_to_all_tracks),
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
    }

    internal val `lambda$_460298074`: Function2<Composer, Int, Unit> = composableLambdaInstance(
        -460298074,
        false
    ) @Composable {
        Icon(painter = painterResource(R.drawable.more_vert), contentDescription = null)
    } as Function2<Composer, Int, Unit>

    internal val `lambda$1653306488`: Function2<Composer, Int, Unit> = composableLambdaInstance(
        1653306488,
        false
    ) @Composable {
        // This grid icon has a spoken label taken from the artist_browser_deck string, while the
        // play and more_vert icons in this object are decorative.
        Icon(painter = painterResource(R.drawable.grid_view), contentDescription = stringResource(R.string.artist_browser_deck))
    } as Function2<Composer, Int, Unit>
}
