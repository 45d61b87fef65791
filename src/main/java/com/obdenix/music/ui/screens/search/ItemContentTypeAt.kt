/*
 * Maps an index to the content type computed from the list item there.
 */
package com.obdenix.music.ui.screens.search

class ItemContentTypeAt(
    private val contentType: Function1<Any?, Any?>,
    private val items: List<Any?>
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
