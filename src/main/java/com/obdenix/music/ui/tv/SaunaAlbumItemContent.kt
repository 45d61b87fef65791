/*
 * Draws one album cell in a lazy row. The item at the given index is cast to TvShelfItem and
 * sized, then shown as a clickable column of artwork, a one-line title and a dimmed subtitle. The
 * items list supplies the cells, and the albums list only decides which cell counts as the first,
 * larger one.
 */
package com.obdenix.music.ui.tv

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.obdenix.music.ui.theme.SaunaSans

class SaunaAlbumItemContent(private val items: List<Any?>, private val albums: List<Any?>) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // An entry that is not a TvShelfItem throws ClassCastException here. The size check below
        // throws if albums is empty. It also compares by equality, so any item equal to the first
        // album is drawn at 148 dp.
        val album = items[index] as TvShelfItem
        // The first album of the row is drawn larger than the rest.
        val size = if (album == albums.first()) 148.dp else 112.dp
        // The click object is keyed on album, so it is reused across recompositions until the
        // album changes.
        val onClick = remember(album) { SaunaAlbumClick(album) }
        Column(
            modifier = Modifier.width(size).tvClickable(onClick = onClick),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            SaunaArt(album.thumbnail, saunaHue(album.id), 18.dp, Modifier.width(size).height(size))
            Spacer(Modifier.height(8.dp))
            Text(album.title, color = saunaInk, fontSize = 11.5.sp, fontWeight = FontWeight.Medium, fontFamily = SaunaSans, maxLines = 1, overflow = TextOverflow.Ellipsis)
            Spacer(Modifier.height(2.dp))
            Text(album.subtitle, color = Color.White.copy(alpha = 0.35f), fontSize = 9.5.sp, fontFamily = SaunaSans, maxLines = 1, overflow = TextOverflow.Ellipsis)
        }
    }
}
