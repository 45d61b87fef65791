package com.obdenix.music.ui.screens.search

import kotlin.jvm.functions.Function1

internal class AlbumItemsContentType(private val items: List<com.velrabex.spotifywrapper.SyncedSpotifyAlbum>) : Function1<Int, java.lang.Void?> {
    override fun invoke(idx: Int): java.lang.Void? {
            // Items have no content type; the lookup only checks the index.
            val spotifyAlbum: com.velrabex.spotifywrapper.SyncedSpotifyAlbum = items[idx]
        // Null for every album means all rows share a single content type and slot pool.
        return null
    }
}
