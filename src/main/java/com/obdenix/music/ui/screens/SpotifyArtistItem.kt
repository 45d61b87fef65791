/*
 * Shows the synced artist at a given index as a home card, converting it into a home-item artist
 * built from id, name and image, and handing it to the click callback.
 */
package com.obdenix.music.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.velrabex.spotifywrapper.SpotifyHomeItem
import com.velrabex.spotifywrapper.SyncedSpotifyArtist

internal class SpotifyArtistItem(
    private val items: List<SyncedSpotifyArtist>,
    private val onSpotifyItemClick: (SpotifyHomeItem) -> Unit,
) {
    @Composable
    operator fun invoke(
        listScope: LazyItemScope,
        idx: Int,
    ) {
        val item = items[idx]
        val artist = SpotifyHomeItem.Artist(item.spotifyId, item.name, item.imageUrl)
        SpotifyHomeCard(
            item = artist,
            onClick = remember(onSpotifyItemClick, artist) { { onSpotifyItemClick(artist) } },
        )
    }
}
