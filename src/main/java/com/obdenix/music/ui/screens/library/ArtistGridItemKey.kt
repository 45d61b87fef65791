/*
 * Turns a key function over items into one over list indexes by reading items at each index.
 */
package com.obdenix.music.ui.screens.library

class ArtistGridItemKey<T>(
    private val key: Function1<T, Any>,
    private val items: List<T>,
) : Function1<Int, Any> {
    override operator fun invoke(index: Int): Any = key.invoke(items.get(index))
}
