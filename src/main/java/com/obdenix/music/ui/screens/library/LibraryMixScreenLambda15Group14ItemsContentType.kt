/*
 * Turns a list position into a content type by passing the item at that position to the stored
 * function.
 */
package com.obdenix.music.ui.screens.library

class LibraryMixScreenLambda15Group14ItemsContentType(
    private val contentType: Function1<Any?, Any?>,
    private val items: List<Any?>
) : Function1<Int, Any?> {

    override fun invoke(index: Int): Any? {
        return contentType.invoke(items.get(index))
    }
}
