/*
 * Holds the loading placeholders and icons for an artist items screen as singleton composable
 * lambdas, each made once and reused. Two column lambdas differ only in how many placeholder rows
 * they stack: eight or three. The lazy-list and lazy-grid wrappers open a ShimmerHost and call a
 * sibling lambda directly inside it.
 * Because of that, one field's content is shared by its wrapper instead of being declared again.
 * The receiver lambdas are plain composable lambdas: Kotlin's cast to a function type takes a
 * composableLambdaInstance as a Function2 only.
 */
package com.obdenix.music.ui.screens.artist

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import com.obdenix.music.R
import com.obdenix.music.ui.component.shimmer.GridItemPlaceHolder
import com.obdenix.music.ui.component.shimmer.ListItemPlaceHolder
import com.obdenix.music.ui.component.shimmer.ShimmerHost

@Suppress("UNCHECKED_CAST")
object `ComposableSingletons$ArtistItemsScreenKt` {
    internal val `lambda$_1087693688`: @Composable ColumnScope.() -> Unit = @Composable {
        repeat(8) { ListItemPlaceHolder()
        }
    }

    internal val `lambda$1099964723`: Function2<Composer, Int, Unit> = composableLambdaInstance(
        1099964723,
        false
    ) @Composable {
        Icon(painter = painterResource(R.drawable.more_vert), contentDescription = null)
    } as Function2<Composer, Int, Unit>

    /**
     * This is a three-row variant of the eight-row block above, and only the lazy-list wrapper
     * below uses it.
     */
    internal val `lambda$_868523985`: @Composable ColumnScope.() -> Unit = @Composable {
        repeat(3) { ListItemPlaceHolder()
        }
    }

    /**
     * The LazyItemScope receiver is unused. ShimmerHost supplies the ColumnScope that is passed on
     * as this to the three-row lambda.
     */
    internal val `lambda$_1544137819`: @Composable LazyItemScope.() -> Unit = @Composable {
        // The shimmer content is the shared singleton lambda
        ShimmerHost { `lambda$_868523985`(this) }
    }

    /**
     * A single grid placeholder with isAlbumGrid set to true. The grid wrapper below is its only
     * caller.
     */
    internal val `lambda$_1591006011`: @Composable ColumnScope.() -> Unit = @Composable {
        GridItemPlaceHolder(isAlbumGrid = true)
    }

    /**
     * animateItem is a member extension of LazyGridItemScope, so with(item) is needed to build the
     * modifier. Put on ShimmerHost, it lets the placeholder cell animate when the grid adds,
     * removes or moves items.
     */
    internal val `lambda$720092687`: @Composable LazyGridItemScope.() -> Unit = @Composable {
        val item = this
        ShimmerHost(
                modifier = with(item) { Modifier.animateItem() }
        ) { `lambda$_1591006011`(this) }
    }

    internal val `lambda$1994861503`: Function2<Composer, Int, Unit> = composableLambdaInstance(
        1994861503,
        false
    ) @Composable {
        // The back arrow has a null description, so it is treated as decorative.
        Icon(painter = painterResource(R.drawable.arrow_back), contentDescription = null)
    } as Function2<Composer, Int, Unit>
}
