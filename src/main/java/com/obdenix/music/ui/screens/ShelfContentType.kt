/*
 * Maps a list index to the content type of the shelf item at that position.
 */
package com.obdenix.music.ui.screens

import com.obdenix.innertube.models.YTItem

internal class ShelfContentType(
    private val contentType: (YTItem) -> Any?,
    private val items: List<YTItem>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType.invoke(items[index])
}
