package com.obdenix.music.ui.screens

import com.velrabex.spotifywrapper.SpotifyTrackItem

internal class IndexedItemType(
    private val items: List<SpotifyTrackItem>,
) : (Int) -> Any? {
    // All rows share the same (null) content type.
    override fun invoke(index: Int): Any? {
        // Reading the item makes an out-of-range index throw, just as the key lookup does.
        items[index]
        return null
    }
}
