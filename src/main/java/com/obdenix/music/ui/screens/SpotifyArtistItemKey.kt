package com.obdenix.music.ui.screens

import com.velrabex.spotifywrapper.SpotifyTrackItem

// Maps a list index to the key computed from the index and the track at that index.
internal class SpotifyArtistItemKey(
    private val key: (Int, SpotifyTrackItem) -> Any,
    private val items: List<SpotifyTrackItem>,
) : (Int) -> Any {
    /**
     * The index must be within items; otherwise the list access throws.
     */
    override fun invoke(index: Int): Any = key(index, items[index])
}
