/*
 * Adapts an item key function to index lookup via items[index].
 */
package com.obdenix.music.ui.screens.library

class Items10KeyAt(
    private val key: (Any?) -> Any,
    private val items: List<Any?>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
