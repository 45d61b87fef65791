package com.obdenix.music.ui.tv

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Lazy list item for one row of the TV sauna home: the row at `index` is
 * revealed with a fixed reveal order of 13 once [entered] is true.
 */
class TvSaunaHomeScreenItem(
    private val items: List<List<Any?>>,
    private val entered: MutableState<Boolean>,
)
{
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int)
    {
        // index must lie within items, or this throws.
        val list = items[index]
        // Every row passes the same order, 13, whatever its index; reading entered.value here
        // recomposes the row when it changes.
        SaunaReveal(
            order = 13,
            shown = entered.value,
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 6.dp)
        ) {
            SaunaRevealContent(list)
        }
    }
}
