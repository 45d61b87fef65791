/*
 * Adapts an item content-type function to index lookup by reading items[index] first.
 */
package com.obdenix.music.ui.screens.library

class Items10ContentTypeAt(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
