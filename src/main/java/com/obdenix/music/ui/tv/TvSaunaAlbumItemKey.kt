/*
 * Turns a key function that takes an item into a lookup by index into items.
 */
package com.obdenix.music.ui.tv

class TvSaunaAlbumItemKey(private val key: (Any) -> Any, private val items: List<Any>) :
    (Int) -> Any {
    override fun invoke(i: Int): Any {
        return key.invoke(items[i])
    }
}
