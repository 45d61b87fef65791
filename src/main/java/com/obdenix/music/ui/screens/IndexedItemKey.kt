/*
 * Adapts a two-argument key function into an index-only lookup over a fixed track list.
 */
package com.obdenix.music.ui.screens

import com.velrabex.spotifywrapper.SpotifyTrackItem

internal class IndexedItemKey(
    private val key: (Int, SpotifyTrackItem) -> Any,
    private val items: List<SpotifyTrackItem>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(index, items[index])
}
