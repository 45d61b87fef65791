/*
 * Looks up the key of the item at an index through the given function.
 */
package com.obdenix.music.ui.tv

class TvSaunaArtistItemKey(private val key: (Any) -> Any, private val items: List<Any>) :
    (Int) -> Any {
    override fun invoke(p1: Int): Any = key.invoke(items[p1])
}
