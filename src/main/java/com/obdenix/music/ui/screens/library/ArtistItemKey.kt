/*
 * Lets a lazy list ask for an item's key by index, resolved through the wrapped function.
 */
package com.obdenix.music.ui.screens.library

class ArtistItemKey<T>(
    private val key: Function1<T, Any>,
    private val items: List<T>,
) : Function1<Int, Any> {
    override operator fun invoke(index: Int): Any = key.invoke(items.get(index))
}
