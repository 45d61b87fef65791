/*
 * Same index-to-content-type lookup as for albums, but over untyped items.
 */
package com.obdenix.music.ui.screens.library

internal class DefaultAlbumItemContentType(
    private val contentType: (Any) -> Any,
    private val items: List<Any>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = contentType(items[index])
}
