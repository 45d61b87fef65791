package com.obdenix.music.ui.screens

/** Returns the key for the playlist card at [index]. */
internal class PlaylistKeyAt(
    private val key: (Any?) -> Any,
    private val items: List<Any?>,
) : (Int) -> Any? {
    /**
     * Fetches the item at index and keys it by the item alone.
     */
    override fun invoke(index: Int): Any? = key(items[index])
}
