package com.obdenix.music.ui.screens

/** Returns the content type for the item at [index]. */
internal class ItemContentTypeAt(
    private val contentType: (Any?) -> Any,
    private val items: List<Any?>,
) : (Int) -> Any? {
    /**
     * The content type comes from the item, and index must lie within items.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}
