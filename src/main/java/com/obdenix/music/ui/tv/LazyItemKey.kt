/*
 * Turns a per-track key function into a lookup by index over a fixed track list.
 */
package com.obdenix.music.ui.tv

import com.velrabex.spotifywrapper.SpotifyTrackItem

class LazyItemKey(private val key: (SpotifyTrackItem) -> Any, private val items: List<SpotifyTrackItem>) :
    (Int) -> Any {
    override fun invoke(it: Int): Any = key.invoke(items[it])
}
