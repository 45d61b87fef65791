/*
 * Lays out one full-width row of square shelf cards, each with equal weight and 12 dp gaps, with
 * spacers filling any slot left empty when the row holds fewer than two items.
 */
package com.obdenix.music.ui.tv

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal class SaunaSquareRowContent(private val row: List<TvShelfItem>) {
    @Composable
    operator fun invoke() {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            // With one item, one spacer takes the other half; rows of more than two items get no
            // spacer, because repeat with a negative count runs zero times.
            row.forEach { item ->
                SaunaSquareCard(
                    item = item,
                    onClick = { item.onClick() },
                    modifier = Modifier.weight(1f),
                )
            }
            // Pad short rows so cards never stretch past the 2-col width.
            repeat(2 - row.size) { Spacer(Modifier.weight(1f)) }
        }
    }
}
