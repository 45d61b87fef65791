/*
 * Maps a lazy-list index to a key by applying the key function to that index's entry.
 */
package com.obdenix.music.ui.screens.artist

class ArtistDeckItemsKey(
    private val key: (entry: Any) -> Any,
    private val items: List<Any>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return key(items[index])
    }
}
