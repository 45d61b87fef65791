/*
 * Draws one artist cell in a lazy row. The item at the index is cast to TvShelfItem and shown as
 * an 88 dp, horizontally centred column. The column holds 72 dp artwork, a one-line title and the
 * item's source tag, and clicking it calls the item's own handler.
 */
package com.obdenix.music.ui.tv

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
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

class SaunaArtistItemContent(private val items: List<Any?>) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // Throws ClassCastException when the entry is not a TvShelfItem.
        val artist = items[index] as TvShelfItem
        // Remembered per artist, so one click object serves all recompositions of this artist.
        val onClick = remember(artist) { SaunaArtistClick(artist) }
        Column(
            modifier = Modifier.width(88.dp).tvClickable(onClick = onClick),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            SaunaArt(artist.thumbnail, saunaHue(artist.id), 44.dp, Modifier.size(72.dp))
            Spacer(Modifier.height(8.dp))
            Text(artist.title, color = saunaInk, fontSize = 11.sp, fontWeight = FontWeight.Medium, fontFamily = SaunaSans, maxLines = 1, overflow = TextOverflow.Ellipsis)
            Spacer(Modifier.height(4.dp))
            SaunaSourceTag(artist.source)
        }
    }
}
