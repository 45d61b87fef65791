/*
 * Looks up the content type of the synced artist at a list index by applying the given per-artist
 * function.
 */
package com.obdenix.music.ui.screens

import com.velrabex.spotifywrapper.SyncedSpotifyArtist

internal class SpotifyArtistsContentType(
    private val contentType: (SyncedSpotifyArtist) -> Any?,
    private val items: List<SyncedSpotifyArtist>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType.invoke(items[index])
}
