/*
 * Renders one album row of a lazy search list: it reads the album at the given index and draws a
 * row whose click runs the album click handler with the navigation controller.
 */
package com.obdenix.music.ui.screens.search

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.navigation.NavController

import kotlin.jvm.functions.Function4

internal class AlbumItemsContent(private val items: List<com.velrabex.spotifywrapper.SyncedSpotifyAlbum>, private val navController: NavController) : Function4<LazyItemScope, Int, Composer, Int, Unit> {
    override fun invoke(`$this$items`: LazyItemScope, index: Int, composer: Composer, `$changed`: Int) {
      // The index comes from the lazy list; one outside items throws.
      val album =  items[index]
        SpotifyAlbumRow(title = album.name, artistName = album.artist, imageUrl = album.imageUrl, onClick = onAlbumClick(album, navController), composer = composer, changed = 0)
    }
}
