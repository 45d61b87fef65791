/*
 * Turns a two-argument key function into a per-index key by passing it the index and items[index].
 */
package com.obdenix.music.ui.tv

internal class SaunaLyricsItemKey(private val key: (Int, Any?) -> Any, private val items: List<Any?>) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(index, items[index])
}
