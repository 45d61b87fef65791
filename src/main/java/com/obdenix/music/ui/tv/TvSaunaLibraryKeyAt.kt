/*
 * Turns a per-item key lambda into a lookup by list index.
 */
package com.obdenix.music.ui.tv

class TvSaunaLibraryKeyAt<T>(private val key: (T) -> Any, private val items: List<T>) :
    (Int) -> Any {
    override fun invoke(p1: Int): Any = key(items[p1])
}
