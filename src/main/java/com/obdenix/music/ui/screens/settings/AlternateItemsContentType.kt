/*
 * Turns an item-based content-type function into an index-based one over items.
 */
package com.obdenix.music.ui.screens.settings

class AlternateItemsContentType(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType.invoke(items[index])
}
