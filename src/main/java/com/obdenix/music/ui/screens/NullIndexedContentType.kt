package com.obdenix.music.ui.screens

/** Returns a null content type for the item at [index]. */
internal class NullIndexedContentType(
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        // The item is still read, so an out-of-range index throws, and every row gets content type
        // null.
        items[index]
        return null
    }
}
