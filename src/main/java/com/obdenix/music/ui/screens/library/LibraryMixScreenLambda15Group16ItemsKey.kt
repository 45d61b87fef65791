/*
 * Maps an index to a list key by handing the item at that index to the stored key function.
 */
package com.obdenix.music.ui.screens.library

class LibraryMixScreenLambda15Group16ItemsKey(
    private val key: Function1<Any?, Any?>,
    private val items: List<Any?>
) : Function1<Int, Any?> {

    override fun invoke(index: Int): Any? {
        return key.invoke(items.get(index))
    }
}
