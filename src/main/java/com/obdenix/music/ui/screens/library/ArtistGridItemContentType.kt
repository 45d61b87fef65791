/*
 * Turns a content-type function over items into one over list indexes by looking up each index in
 * items.
 */
package com.obdenix.music.ui.screens.library

class ArtistGridItemContentType<T>(
    private val contentType: Function1<T, Any?>,
    private val items: List<T>,
) : Function1<Int, Any?> {
    override operator fun invoke(index: Int): Any? = contentType.invoke(items.get(index))
}
