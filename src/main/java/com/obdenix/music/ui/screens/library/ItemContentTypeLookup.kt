/*
 * Returns the contentType function's result for the list element at the given index.
 */
package com.obdenix.music.ui.screens.library

@Suppress("UNCHECKED_CAST", "NOTHING_TO_INLINE", "unused")
class ItemContentTypeLookup(private val contentType: (Any?) -> Any, private val items: List<Any?>) : ((Int) -> Any) {
    override fun invoke(index: Int) = contentType(items[index])
}
