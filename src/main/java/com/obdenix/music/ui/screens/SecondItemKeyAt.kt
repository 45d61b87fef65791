package com.obdenix.music.ui.screens

/** Returns the key for the item at [index]. */
internal class SecondItemKeyAt(
    private val key: (Any?) -> Any,
    private val items: List<Any?>,
) : (Int) -> Any? {
    /**
     * The key function sees only the item, and the index just fetches it.
     */
    override fun invoke(index: Int): Any? = key(items[index])
}
