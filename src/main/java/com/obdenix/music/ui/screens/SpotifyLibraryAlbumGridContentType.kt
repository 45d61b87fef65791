/*
 * Adapts an item-based content-type lambda to the index-based form a lazy grid asks for, by
 * looking up the album at each index.
 */
package com.obdenix.music.ui.screens

import com.velrabex.spotifywrapper.SyncedSpotifyAlbum

class SpotifyLibraryAlbumGridContentType(
    private val contentType: (Any) -> Any?,
    private val items: List<SyncedSpotifyAlbum>
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? {
        return contentType.invoke(items[index])
    }
}
