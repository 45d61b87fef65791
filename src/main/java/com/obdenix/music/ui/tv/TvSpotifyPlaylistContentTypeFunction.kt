/*
 * Adapts a per-track content-type lambda to the index-based form lazy lists take, by reading
 * items[index].
 */
package com.obdenix.music.ui.tv

import com.velrabex.spotifywrapper.SpotifyTrackItem

internal class TvSpotifyPlaylistContentTypeFunction(
    private val contentType: (SpotifyTrackItem) -> Any?,
    private val items: List<SpotifyTrackItem>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
