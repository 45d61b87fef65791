/*
 * Maps a list index to the album at that index, then to its content type.
 */
package com.obdenix.music.ui.screens.library

import com.obdenix.music.db.entities.Album

internal class AlbumItemContentType(
    private val contentType: (Album) -> Any,
    private val items: List<Album>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = contentType(items[index])
}
