/*
 * Adapts an item-based key lambda to the index-based form a lazy grid asks for, by looking up the
 * artist at each index.
 */
package com.obdenix.music.ui.screens

import com.velrabex.spotifywrapper.SyncedSpotifyArtist

class SpotifyLibraryArtistGridKey(
    private val key: (Any) -> Any,
    private val items: List<SyncedSpotifyArtist>
) : Function1<Int, Any> {
    override fun invoke(index: Int): Any {
        return key.invoke(items[index])
    }
}
