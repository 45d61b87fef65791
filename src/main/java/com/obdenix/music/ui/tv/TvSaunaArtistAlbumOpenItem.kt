/*
 * Click action that navigates to the route album/ followed by the given album item's id.
 */
package com.obdenix.music.ui.tv

import androidx.navigation.NavController
import com.obdenix.innertube.models.AlbumItem

internal class TvSaunaArtistAlbumOpenItem(private val navController: NavController,
  private val albumItem: AlbumItem) : () -> Unit {
    override fun invoke() {
        navController.navigate("album/${albumItem.id}")
    }
}
