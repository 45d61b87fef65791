/*
 * Maps an index to its untyped item, then to that item's key.
 */
package com.obdenix.music.ui.screens.library

internal class DefaultAlbumItemKey(
    private val key: (Any) -> Any,
    private val items: List<Any>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
