/*
 * Navigates to the album route built from the album item's id, so an id of abc opens album/abc.
 */
package com.obdenix.music.ui.tv

import androidx.navigation.NavController
import com.obdenix.innertube.models.AlbumItem

/** Opens the album page for [albumItem]. */
internal class TvSaunaArtistAlbumOpen(private val navController: NavController,
  private val albumItem: AlbumItem) : () -> Unit {
    override fun invoke() {
        navController.navigate("album/${albumItem.id}")
    }
}
