/*
 * Finds the key for an index by applying the stored key function to the item at that position.
 */
package com.obdenix.music.ui.screens.library

class LibraryMixScreenLambda15Group4ItemsKey(
    private val key: Function1<Any?, Any?>,
    private val items: List<Any?>
) : Function1<Int, Any?> {

    override fun invoke(index: Int): Any? {
        return key.invoke(items.get(index))
    }
}
