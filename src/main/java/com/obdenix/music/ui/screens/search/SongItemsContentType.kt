package com.obdenix.music.ui.screens.search

import kotlin.jvm.functions.Function1

internal class SongItemsContentType(private val items: List<com.velrabex.spotifywrapper.SpotifySearchItem>) : Function1<Int, java.lang.Void?> {
    override fun invoke(idx: Int): java.lang.Void? {
            // Items have no content type; the lookup only checks the index.
            val spotifyItem: com.velrabex.spotifywrapper.SpotifySearchItem = items[idx]
        // Returning null puts every song in one content type, so any row can reuse another's slot.
        return null
    }
}
