/*
 * Maps a list index to the non-null key of the entry at that index.
 */
package com.obdenix.music.ui.screens

internal class HomeScreenSongItemsKey(
    private val key: (item: Any?) -> Any,
    private val items: List<*>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
