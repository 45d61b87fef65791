package com.obdenix.music.ui.screens

/** Returns the key for the item at [index]. */
internal class IndexedKeyLambda(
    private val key: (Int, Any?) -> Any,
    private val items: List<Any?>,
) : (Int) -> Any? {
    /**
     * The key function gets both the position and the item, and index must lie within items.
     */
    override fun invoke(index: Int): Any? = key(index, items[index])
}
