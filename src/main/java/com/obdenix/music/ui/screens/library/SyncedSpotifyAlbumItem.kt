/*
 * Renders one synced Spotify album as a clickable list row, picked by index into items. The click
 * handler is remembered per album and controller, and the headline, leading and supporting slots
 * are each built from that same album.
 */
package com.obdenix.music.ui.screens.library

import androidx.compose.foundation.clickable
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.ListItem
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.navigation.NavController
import com.velrabex.spotifywrapper.SyncedSpotifyAlbum

// List row for a synced Spotify album; clicking it navigates via the NavController.
internal class SyncedSpotifyAlbumItem(
    private val items: List<SyncedSpotifyAlbum>,
    private val navController: NavController,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val album = items[index]
        // Keyed on both values, so recomposition reuses the same handler until the row's album or
        // controller changes.
        val onClickAction = remember(album, navController) {
            SpotifyAlbumClick(album, navController)
        }
        ListItem(
            headlineContent = AlbumListItemHeadline(album),
            leadingContent = AlbumListItemLeading(album),
            supportingContent = AlbumListItemSupporting(album),
            modifier = with(scope) {
                Modifier
                    .clickable(onClick = onClickAction)
                    .animateItem()
            },
        )
    }
}
