/*
 * Maps a list index to its item's key through the supplied function.
 */
package com.obdenix.music.ui.tv

class TvPlaylistItemKey(val key: Function1<Any?, Any?>, val items: List<Any?>) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? {
        return key(items[index])
    }
}
