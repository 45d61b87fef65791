/*
 * Lets a lazy list ask for an item's content type by index, resolved through the wrapped function.
 */
package com.obdenix.music.ui.screens.library

class ArtistItemContentType<T>(
    private val contentType: Function1<T, Any?>,
    private val items: List<T>,
) : Function1<Int, Any?> {
    override operator fun invoke(index: Int): Any? = contentType.invoke(items.get(index))
}
