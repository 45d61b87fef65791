/*
 * Turns a key function that takes an index and a song into a lookup by index alone.
 */
package com.obdenix.music.ui.screens.artist

import com.obdenix.innertube.models.SongItem

class ArtistDeckIndexedKey(
    private val key: (index: Int, item: SongItem) -> Any,
    private val items: List<SongItem>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return key(index, items[index])
    }
}
