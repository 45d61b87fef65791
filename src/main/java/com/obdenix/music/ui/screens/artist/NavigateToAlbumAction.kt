/*
 * Holds a NavController and an album, and invoking it navigates to the route "album/" followed by
 * that album's id.
 */
package com.obdenix.music.ui.screens.artist

import androidx.navigation.NavController

import com.obdenix.innertube.models.AlbumItem

internal class NavigateToAlbumAction(
    private val navController: NavController,
    private val album: AlbumItem,
) : Function0<Unit> {
    override fun invoke() {
        navController.navigate("album/${album.id}")
    }
}
