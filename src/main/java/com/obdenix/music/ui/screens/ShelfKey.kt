/*
 * Maps a list index to the key of the shelf item at that position.
 */
package com.obdenix.music.ui.screens

import com.obdenix.innertube.models.YTItem

internal class ShelfKey(
    private val key: (YTItem) -> Any,
    private val items: List<YTItem>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = key.invoke(items[index])
}
