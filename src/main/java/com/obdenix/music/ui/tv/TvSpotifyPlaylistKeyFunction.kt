/*
 * Adapts a per-track key lambda to an index-based key function by reading items[index] first.
 */
package com.obdenix.music.ui.tv

import com.velrabex.spotifywrapper.SpotifyTrackItem

internal class TvSpotifyPlaylistKeyFunction(
    private val key: (SpotifyTrackItem) -> Any,
    private val items: List<SpotifyTrackItem>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
