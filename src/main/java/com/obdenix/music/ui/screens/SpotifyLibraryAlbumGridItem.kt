/*
 * Renders one album cell of a lazy grid from its list index, passing the album's name, artist and
 * image URL to SpotifyLibraryCard together with a click handler built from the album.
 */
package com.obdenix.music.ui.screens

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavController

import com.velrabex.spotifywrapper.SyncedSpotifyAlbum

class SpotifyLibraryAlbumGridItem(
    private val items: List<SyncedSpotifyAlbum>,
    private val navController: NavController
) {
    @Composable
    operator fun invoke(
        scope: LazyGridItemScope,
        index: Int
    ) {
        val album = items[index]
        val name = album.name
        val artist = album.artist
        val imageUrl = album.imageUrl
        // Keyed on both album and navController, so the handler is rebuilt only when either
        // changes, not on every recomposition.
        val function = remember(album, navController) { SpotifyAlbumNavigation(album, navController) }
        SpotifyLibraryCard(
            name,
            artist,
            imageUrl,
            function
        )
    }
}
