/*
 * Lays out album cards side by side in one full-width row of an artist screen, each card given
 * equal weight. Each album becomes a TvShelfItem whose subtitle is its artist names joined by a
 * middle dot. The same navigation to that album's route is passed both as the item's and as the
 * card's click handler.
 */
package com.obdenix.music.ui.tv

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController

import com.obdenix.innertube.models.AlbumItem

@Composable
internal fun TvSaunaArtistAlbumRow(
    items: List<AlbumItem>,
    navController: NavController,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 6.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.Top,
    ) {
        items.forEach { item ->
            SaunaSquareCard(
                item = TvShelfItem(
                    id = item.id,
                    title = item.title,
                    subtitle = item.artists?.joinToString(" · ") { it.name }.orEmpty(),
                    thumbnail = item.thumbnail,
                    source = "YOUTUBE MUSIC",
                    kind = TvObjKind.ALBUM,
                    onClick = { navController.navigate("album/${item.id}") },
                ),
                onClick = { navController.navigate("album/${item.id}") },
                modifier = Modifier.weight(1f),
            )
        }
        // Pad incomplete rows so every card keeps the same width
        repeat(2 - items.size) {
            // With one album, one spacer fills the second slot, and with none there are two; with
            // more than two albums the count is negative, so repeat runs zero times and no spacer
            // is added.
            Spacer(Modifier.weight(1f))
        }
    }
}
