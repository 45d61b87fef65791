package com.obdenix.music.ui.screens.library

import com.obdenix.music.db.entities.Artist

/**
 * Adapts a per-artist key lambda to the index-based form the grid calls.
 */
private class ArtistGridItemKey(
    private val key: (Artist) -> Any,
    private val items: List<Artist>,
) : Function1<Int, Any> {
    override fun invoke(index: Int): Any = key(items[index])
}
