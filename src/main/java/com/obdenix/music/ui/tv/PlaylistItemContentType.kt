/*
 * Adapts a per-item content-type function into a lookup by list index; by default every item's
 * content type is null.
 */
package com.obdenix.music.ui.tv

private fun rememberContentType(items: List<Any?>, contentType: (Any?) -> Any? = PlaylistNullItemKey) =
    PlaylistItemContentType(contentType, items)

private class PlaylistItemContentType(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
