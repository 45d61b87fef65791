/*
 * Turns an item key function into an index-based key over items.
 */
package com.obdenix.music.ui.screens.settings

class AlternateItemsKey(
    private val key: (Any?) -> Any,
    private val items: List<Any?>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key.invoke(items[index])
}
