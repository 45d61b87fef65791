/*
 * Turns a per-album content-type function into an index lookup over the given album list.
 */
package com.obdenix.music.ui.screens.artist

import com.obdenix.innertube.models.AlbumItem

class ArtistDeckContentTypeLambda(
    private val contentType: (AlbumItem) -> Any?,
    private val items: List<AlbumItem>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
