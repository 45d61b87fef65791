/*
 * Looks up the key of the synced artist at a list index by applying the given per-artist key
 * function.
 */
package com.obdenix.music.ui.screens

import com.velrabex.spotifywrapper.SyncedSpotifyArtist

internal class SpotifyArtistsKey(
    private val key: (SyncedSpotifyArtist) -> Any,
    private val items: List<SyncedSpotifyArtist>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = key.invoke(items[index])
}
