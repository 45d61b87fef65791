/*
 * Turns a per-album key function into an index lookup over the given album list.
 */
package com.obdenix.music.ui.screens.artist

import com.obdenix.innertube.models.AlbumItem

class ArtistDeckKeyLambda(
    private val key: (AlbumItem) -> Any,
    private val items: List<AlbumItem>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = key(items[index])
}
