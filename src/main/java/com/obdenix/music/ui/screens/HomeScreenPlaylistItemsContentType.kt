/*
 * Resolves an index to the content type of the entry at that index, passing null through.
 */
package com.obdenix.music.ui.screens

internal class HomeScreenPlaylistItemsContentType(
    private val contentType: (item: Any?) -> Any?,
    private val items: List<*>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
