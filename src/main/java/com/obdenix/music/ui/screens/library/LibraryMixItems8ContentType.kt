/*
 * Resolves the content type for an index by passing items[p1] to contentType.
 */
package com.obdenix.music.ui.screens.library

internal class LibraryMixItems8ContentType(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : Function1<Int, Any?> {
    override fun invoke(p1: Int): Any? {
        return contentType(items[p1])
    }
}
