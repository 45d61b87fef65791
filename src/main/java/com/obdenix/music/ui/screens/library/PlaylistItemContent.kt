/*
 * Renders one lazy-list row for the synced playlist at an index. It fills the ListItem's headline,
 * supporting and leading slots by constructing helper objects from that playlist and invoking
 * them, and makes the row clickable.
 */
package com.obdenix.music.ui.screens.library

import androidx.compose.foundation.clickable
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.ListItem
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.navigation.NavController
import com.velrabex.spotifywrapper.SyncedPlaylist

@Suppress("UNCHECKED_CAST", "NOTHING_TO_INLINE", "unused")
class PlaylistItemContent(private val items: List<SyncedPlaylist>, private val navController: NavController) {
    @Composable
    operator fun invoke(`$this$itemsIndexed`: LazyItemScope, index: Int) {
        // An index outside items throws here.
        val playlist = items[index]
        ListItem(
            headlineContent = { SpotifyPlaylistName(playlist)() },
            supportingContent = { SpotifyPlaylistTrackCount(playlist)() },
            leadingContent = { SpotifyPlaylistThumbnail(playlist)() },
            modifier = with(`$this$itemsIndexed`) {
                // The with block supplies the LazyItemScope that animateItem needs, and remember
                // rebuilds the click handler only when playlist or navController changes.
                Modifier
                    .clickable(
                        onClick = remember(playlist, navController) { SpotifyPlaylistClick(playlist, navController) }
                    )
                    .animateItem()
            }
        )
    }
}
