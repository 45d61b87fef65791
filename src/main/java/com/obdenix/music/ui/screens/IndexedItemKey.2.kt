package com.obdenix.music.ui.screens

import com.velrabex.spotifywrapper.SpotifyTrackItem

internal class IndexedItemKey(private val key: Function2<Int, SpotifyTrackItem, Any?>, private val items: List<SpotifyTrackItem>) : Function1<Int, Any?> {
    override operator fun invoke(index: Int): Any? {
        // Keys may depend on both position and item.
        return key.invoke(index, items.get(index))
    }
}
