/*
 * Renders the playlist at an index as a row of name, track count and image, with a click action
 * opening that playlist.
 */
package com.obdenix.music.ui.screens.search

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavController
import com.velrabex.spotifywrapper.SyncedPlaylist

class PlaylistItemComposable(
    private val items: List<SyncedPlaylist>,
    private val navController: NavController
) {
    @Composable
    public operator fun invoke(
        scope: LazyItemScope,
        index: Int
    ) {
        val item = items[index]
        SpotifyPlaylistRow(
            item.name,
            item.trackCount,
            item.imageUrl,
            remember(item, navController) {
                SpotifyPlaylistClick(item, navController)
            }
        )
    }
}
