/*
 * Maps an index to its album in items, then to that album's key.
 */
package com.obdenix.music.ui.screens.library

import com.obdenix.music.db.entities.Album

internal class AlbumItemKey(
    private val key: (Album) -> Any,
    private val items: List<Album>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
