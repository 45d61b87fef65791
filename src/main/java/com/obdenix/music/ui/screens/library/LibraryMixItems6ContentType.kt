/*
 * Maps a list index to a content type by passing the item at that index to contentType.
 */
package com.obdenix.music.ui.screens.library

internal class LibraryMixItems6ContentType(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : Function1<Int, Any?> {
    override fun invoke(p1: Int): Any? {
        return contentType(items[p1])
    }
}
