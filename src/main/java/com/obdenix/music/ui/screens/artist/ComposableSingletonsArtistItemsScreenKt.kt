/*
 * Holds the loading placeholders and icons for an artist items screen as singleton composable
 * lambdas, each made once and reused. Two column lambdas differ only in how many placeholder rows
 * they stack: eight or three. The lazy-list and lazy-grid wrappers open a ShimmerHost and call a
 * sibling lambda directly inside it, passing the current composer and 0 for the Int argument.
 * Because of that, one field's content is shared by its wrapper instead of being declared again.
 */
package com.obdenix.music.ui.screens.artist

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import com.obdenix.music.R
import com.obdenix.music.ui.component.shimmer.GridItemPlaceHolder
import com.obdenix.music.ui.component.shimmer.ListItemPlaceHolder
import com.obdenix.music.ui.component.shimmer.ShimmerHost

@Suppress("UNCHECKED_CAST")
object `ComposableSingletons$ArtistItemsScreenKt` {
    internal val `lambda$_1087693688`: Function3<ColumnScope, Composer, Int, Unit> =
            composableLambdaInstance(-1087693688, false) @Composable { _: ColumnScope ->
        repeat(8) { ListItemPlaceHolder()
        }
    } as Function3<ColumnScope, Composer, Int, Unit>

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
    internal val `lambda$_868523985`: Function3<ColumnScope, Composer, Int, Unit> =
            composableLambdaInstance(-868523985, false) @Composable { _: ColumnScope ->
        repeat(3) { ListItemPlaceHolder()
        }
    } as Function3<ColumnScope, Composer, Int, Unit>

    /**
     * The LazyItemScope receiver is unused. ShimmerHost supplies the ColumnScope that is passed on
     * as this to the three-row lambda.
     */
    internal val `lambda$_1544137819`: Function3<LazyItemScope, Composer, Int, Unit> =
            composableLambdaInstance(-1544137819, false) @Composable { _: LazyItemScope ->
        // The shimmer content is the shared singleton lambda, invoked with the current composer
        ShimmerHost { `lambda$_868523985`(this, currentComposer, 0) }
    } as Function3<LazyItemScope, Composer, Int, Unit>

    /**
     * A single grid placeholder with isAlbumGrid set to true. The grid wrapper below is its only
     * caller.
     */
    internal val `lambda$_1591006011`: Function3<ColumnScope, Composer, Int, Unit> =
            composableLambdaInstance(-1591006011, false) @Composable { _: ColumnScope ->
        GridItemPlaceHolder(isAlbumGrid = true)
    } as Function3<ColumnScope, Composer, Int, Unit>

    /**
     * animateItem is a member extension of LazyGridItemScope, so with(item) is needed to build the
     * modifier. Put on ShimmerHost, it lets the placeholder cell animate when the grid adds,
     * removes or moves items.
     */
    internal val `lambda$720092687`: Function3<LazyGridItemScope, Composer, Int, Unit> =
            composableLambdaInstance(720092687, false) @Composable { item: LazyGridItemScope ->
        ShimmerHost(
                modifier = with(item) { Modifier.animateItem() }
        ) { `lambda$_1591006011`(this, currentComposer, 0) }
    } as Function3<LazyGridItemScope, Composer, Int, Unit>

    internal val `lambda$1994861503`: Function2<Composer, Int, Unit> = composableLambdaInstance(
        1994861503,
        false
    ) @Composable {
        // The back arrow has a null description, so it is treated as decorative.
        Icon(painter = painterResource(R.drawable.arrow_back), contentDescription = null)
    } as Function2<Composer, Int, Unit>
}
