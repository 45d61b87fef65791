/*
 * Draws the Playlist at list index p2 as a PlaylistCard, and a click on the card opens the route
 * local_playlist/<id>.
 */
package com.obdenix.music.ui.screens.library

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.navigation.NavController
import com.obdenix.music.db.entities.Playlist

internal class LibraryMixItems8PlaylistCard(
    private val items: List<Any?>,
    private val navController: NavController,
) {
    @Composable
    operator fun invoke(
        p1: LazyItemScope,
        p2: Int,
    ) {
        // The cast throws ClassCastException for a non-Playlist item. The card shows the first
        // song thumbnail, or null when the list is empty.
        val playlist = items[p2] as Playlist
        PlaylistCard(
            playlist.playlist.name,
            playlist.songThumbnails.firstOrNull(),
            {
                navController.navigate("local_playlist/${playlist.id}")
            },
        )
    }
}
