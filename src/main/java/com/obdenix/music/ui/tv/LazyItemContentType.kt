/*
 * Turns a per-track content-type function into a lookup by list index over a fixed track list.
 */
package com.obdenix.music.ui.tv

import com.velrabex.spotifywrapper.SpotifyTrackItem

class LazyItemContentType(private val contentType: (SpotifyTrackItem) -> Any?, private val items: List<SpotifyTrackItem>) :
    (Int) -> Any? {
    override fun invoke(it: Int): Any? = contentType.invoke(items[it])
}
