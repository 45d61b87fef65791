/*
 * Renders the grid row at index as a Row of weighted SaunaSquareCards, padding a short row with
 * spacers so its cards keep the two-column width.
 */
package com.obdenix.music.ui.tv

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
fun TvSaunaLibraryRowItemB(
    scope: LazyItemScope,
    index: Int,
    items: List<List<TvShelfItem>>,
) {
    val rowItems = items[index]
    Row(
        Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 6.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.Top,
    ) {
        rowItems.forEach { item ->
            val onClick = remember(item) { { onSaunaItemClick(item) } }
            SaunaSquareCard(item, onClick = onClick, modifier = Modifier.weight(1f))
        }
        // pad out if last row odd
        repeat(2 - rowItems.size) { Spacer(Modifier.weight(1f)) }
    }
}
