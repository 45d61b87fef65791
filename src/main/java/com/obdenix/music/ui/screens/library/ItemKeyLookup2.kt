/*
 * Maps an index to a key; an index outside the list throws.
 */
package com.obdenix.music.ui.screens.library

@Suppress("UNCHECKED_CAST", "NOTHING_TO_INLINE", "unused")
class ItemKeyLookup2(private val key: (Any?) -> Any, private val items: List<Any?>) : ((Int) -> Any) {
    override fun invoke(index: Int) = key(items[index])
}
