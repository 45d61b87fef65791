/*
 * Draws one artist row of a lazy search list from the artist at the given index, and wires the
 * row's click to the artist click handler with the navigation controller.
 */
package com.obdenix.music.ui.screens.search

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.navigation.NavController

import kotlin.jvm.functions.Function4

internal class ArtistItemsContent(private val items: List<com.velrabex.spotifywrapper.SyncedSpotifyArtist>, private val navController: NavController) : Function4<LazyItemScope, Int, Composer, Int, Unit> {
    override fun invoke(`$this$items`: LazyItemScope, index: Int, composer: Composer, `$changed`: Int) {
      // An index past the end of items throws.
      val artist =  items[index]
        SpotifyArtistRow(title = artist.name, imageUrl = artist.imageUrl, onClick = onArtistClick(artist, navController), composer = composer, changed = 0)
    }
}
