package com.obdenix.music.ui.screens.artist

import com.obdenix.innertube.models.SongItem

/**
 * Every valid index yields null, so all rows share one content type.
 */
class ArtistDeckIndexedContentType(
    private val items: List<SongItem>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        // The item is read only so that an out-of-range index still fails; no content type is used.
        items[index]
        return null
    }
}
