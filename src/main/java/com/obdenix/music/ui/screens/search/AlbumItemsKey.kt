/*
 * Gives each album row its key by passing the index and the album at that index to the supplied
 * key function.
 */
package com.obdenix.music.ui.screens.search

import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function2

internal class AlbumItemsKey(private val key: Function2<Int,com.velrabex.spotifywrapper.SyncedSpotifyAlbum,Any>, private val items: List<com.velrabex.spotifywrapper.SyncedSpotifyAlbum>) : Function1<Int, Any> {
    override fun invoke(index: Int): Any {
        return key.invoke(index, items[index])
    }
}
