package com.obdenix.music.ui.screens

import com.velrabex.spotifywrapper.SpotifyTrackItem

internal class IndexedItemType(private val items: List<SpotifyTrackItem>) : Function1<Int, Any?> {
    override operator fun invoke(it: Int): Any? {
        // All rows share a null content type; the lookup only checks bounds.
        items.get(it)
        return null
    }
}
