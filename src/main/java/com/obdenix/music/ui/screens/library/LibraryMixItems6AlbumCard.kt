/*
 * Draws the Album at list index p2 as an AlbumCard, and a click on the card navigates to the route
 * album/<id>.
 */
package com.obdenix.music.ui.screens.library

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.navigation.NavController
import com.obdenix.music.db.entities.Album
import com.obdenix.music.utils.joinToArtistString

internal class LibraryMixItems6AlbumCard(
    private val items: List<Any?>,
    private val navController: NavController,
) {
    @Composable
    operator fun invoke(
        p1: LazyItemScope,
        p2: Int,
    ) {
        // The cast throws ClassCastException if the item at p2 is not an Album, and p1 is unused.
        // For example, an album with id 42 navigates to album/42.
        val album = items[p2] as Album
        AlbumCard(
            album.title,
            album
                .artists
                .joinToArtistString(" & ") { it.name },
            album.thumbnailUrl,
            { navController.navigate("album/${album.id}") },
        )
    }
}
