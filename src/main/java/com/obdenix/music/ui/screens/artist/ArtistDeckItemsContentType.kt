/*
 * Maps a lazy-list index to a content type by applying the given function to the entry at that
 * index.
 */
package com.obdenix.music.ui.screens.artist

class ArtistDeckItemsContentType(
    private val contentType: (entry: Any) -> Any?,
    private val items: List<Any>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
