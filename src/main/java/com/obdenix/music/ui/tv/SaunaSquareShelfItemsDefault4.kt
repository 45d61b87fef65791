package com.obdenix.music.ui.tv

import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** Item content of the square shelf: a fixed-width card that reports taps to `onTap`. */
class SaunaSquareShelfItemsDefault4(
    private val items: List<TvShelfItem>,
    private val onTap: (TvShelfItem) -> Unit,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val item: TvShelfItem = this.items[index]
        SaunaSquareCard(
            item = item,
            onClick = { this.onTap.invoke(item) },
            modifier = Modifier.width(120.dp),
        )
    }
}
