/*
 * Turns a per-artist key function into an index lookup over the given artist list.
 */
package com.obdenix.music.ui.screens.artist

import com.obdenix.innertube.models.ArtistItem

class ArtistLibraryKeyLambda(
    private val key: (ArtistItem) -> Any,
    private val items: List<ArtistItem>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = key(items[index])
}
