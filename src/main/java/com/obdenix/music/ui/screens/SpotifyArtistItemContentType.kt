/*
 * Gives every lazy list index the same null content type.
 */
package com.obdenix.music.ui.screens

import com.velrabex.spotifywrapper.SpotifyTrackItem

internal class SpotifyArtistItemContentType(private val items: List<SpotifyTrackItem>) :
    (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        // An out-of-range index still throws here.
        items[index]
        return null
    }
}
