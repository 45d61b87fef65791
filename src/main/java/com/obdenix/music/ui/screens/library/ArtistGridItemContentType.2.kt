package com.obdenix.music.ui.screens.library

import com.obdenix.music.db.entities.Artist

/**
 * Looks up the artist at index and returns its content type, which may be null.
 */
private class ArtistGridItemContentType(
    private val contentType: (Artist) -> Any?,
    private val items: List<Artist>,
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
