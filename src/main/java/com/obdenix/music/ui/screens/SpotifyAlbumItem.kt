/*
 * Shows the synced album at a given index as a home card, converting it into a home-item album and
 * handing that album to the click callback when tapped.
 */
package com.obdenix.music.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.velrabex.spotifywrapper.SpotifyHomeItem
import com.velrabex.spotifywrapper.SyncedSpotifyAlbum

internal class SpotifyAlbumItem(
    private val items: List<SyncedSpotifyAlbum>,
    private val onSpotifyItemClick: (SpotifyHomeItem) -> Unit,
) {
    @Composable
    operator fun invoke(
        listScope: LazyItemScope,
        idx: Int,
    ) {
        val item = items[idx]
        val album = SpotifyHomeItem.Album(item.spotifyId, item.name, item.artist, item.imageUrl)
        SpotifyHomeCard(
            item = album,
            onClick = remember(onSpotifyItemClick, album) { { onSpotifyItemClick(album) } },
        )
    }
}
