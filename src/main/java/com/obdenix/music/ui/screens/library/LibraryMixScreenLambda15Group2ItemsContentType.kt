/*
 * Gets the content type for an index by applying the stored function to the item at that index.
 */
package com.obdenix.music.ui.screens.library

class LibraryMixScreenLambda15Group2ItemsContentType(
    private val contentType: Function1<Any?, Any?>,
    private val items: List<Any?>
) : Function1<Int, Any?> {

    override fun invoke(index: Int): Any? {
        return contentType.invoke(items.get(index))
    }
}
