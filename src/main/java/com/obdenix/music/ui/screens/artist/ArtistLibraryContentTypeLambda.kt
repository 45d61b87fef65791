/*
 * Turns a per-artist content-type function into an index lookup over the given artist list.
 */
package com.obdenix.music.ui.screens.artist

import com.obdenix.innertube.models.ArtistItem

class ArtistLibraryContentTypeLambda(
    private val contentType: (ArtistItem) -> Any?,
    private val items: List<ArtistItem>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
