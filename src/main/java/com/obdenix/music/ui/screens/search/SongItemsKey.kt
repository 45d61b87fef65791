/*
 * Keys each song row by passing the index and the search item there to the supplied key function.
 */
package com.obdenix.music.ui.screens.search

import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function2

internal class SongItemsKey(private val key: Function2<Int,com.velrabex.spotifywrapper.SpotifySearchItem,Any>, private val items: List<com.velrabex.spotifywrapper.SpotifySearchItem>) : Function1<Int, Any> {
    override fun invoke(index: Int): Any {
        return key.invoke(index, items[index])
    }
}
