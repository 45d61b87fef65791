/*
 * Draws one row of a lazy library grid, where the outer list holds rows of shelf items and
 * invoking with a LazyItemScope and index renders the row at that index. Each item becomes an
 * equal-weight clickable column with artwork, a one-line ellipsized title and a source tag.
 * Trailing weighted spacers fill out the row so tiles keep the same width across full and short
 * rows.
 */
package com.obdenix.music.ui.tv

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.obdenix.music.ui.theme.SaunaSans

internal class TvSaunaLibraryRowContent(private val items: List<List<TvShelfItem>>) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // Assumes the lazy list's item count matches items.size; an out-of-range index throws.
        val rowItems = this.items[index]
        Row(
            modifier =
                Modifier.fillMaxWidth()
                    .then(Modifier.padding(horizontal = 16.dp, vertical = 6.dp)),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.Top,
        ) {
            for (item in rowItems) {
                // Keyed on the item, so the click wrapper is rebuilt only when this tile's item
                // changes rather than on every recomposition.
                val onClick = remember(item) { TvSaunaArtistOnClick(item) }
                Column(
                    modifier =
                        Modifier.weight(1f)
                            .tvClickable(onClick = onClick),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    SaunaArt(
                        url = item.thumbnail,
                        hue = saunaHue(item.id),
                        radius = 44.dp,
                        modifier = Modifier.size(72.dp),
                    )
                    Spacer(modifier = Modifier.height(8.dp))
                    Text(
                        text = item.title,
                        color = saunaInk,
                        fontSize = 11.sp,
                        fontWeight = FontWeight.Medium,
                        fontFamily = SaunaSans,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                    )
                    Spacer(modifier = Modifier.height(4.dp))
                    SaunaSourceTag(item.source)
                }
            }
            // Pad short rows so every tile keeps a quarter of the width.
            val emptySlots = 4 - rowItems.size
            // With three items, emptySlots is 1 and one weight-1 spacer makes four equal shares;
            // with four or more items the value is zero or negative, the range is empty and no
            // spacer is added.
            for (i in 0 until emptySlots) {
                Spacer(modifier = Modifier.weight(1f))
            }
        }
    }
}
