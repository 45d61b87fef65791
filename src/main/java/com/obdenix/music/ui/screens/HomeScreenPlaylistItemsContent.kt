/*
 * Turns the SyncedPlaylist at index into a SpotifyHomeItem.Playlist and shows it with
 * SpotifyHomeCard, wiring a click handler from onSpotifyItemClick and that item.
 */
package com.obdenix.music.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.velrabex.spotifywrapper.SpotifyHomeItem
import com.velrabex.spotifywrapper.SyncedPlaylist

internal class HomeScreenPlaylistItemsContent(
    private val items: List<*>,
    private val onSpotifyItemClick: (SpotifyHomeItem) -> Unit,
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        val playlist = items[index] as SyncedPlaylist
        // Copies the id, name, image and track count, and always passes null as the last argument.
        val item =
            SpotifyHomeItem.Playlist(
                playlist.spotifyId,
                playlist.name,
                playlist.imageUrl,
                playlist.trackCount,
                null,
            )
        SpotifyHomeCard(
            item = item,
            onClick =
                remember(onSpotifyItemClick, item) {
                    SpotifyPlaylistClick(
                        onSpotifyItemClick,
                        item,
                    )
                },
        )
    }
}
