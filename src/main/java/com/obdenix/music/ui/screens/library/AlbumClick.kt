/*
 * Click handler that navigates to the album screen, with the route built from the album id, e.g.
 * album/42.
 */
package com.obdenix.music.ui.screens.library

import androidx.navigation.NavController
import com.obdenix.music.db.entities.Album

class AlbumClick(
    private val navController: NavController,
    private val album: Album,
) : () -> Unit {
    override fun invoke() {
        navController.navigate("album/${album.id}")
    }
}
