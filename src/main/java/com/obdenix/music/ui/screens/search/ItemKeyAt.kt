/*
 * Maps an index to the key computed from the list item there.
 */
package com.obdenix.music.ui.screens.search

class ItemKeyAt(
    private val key: Function1<Any?, Any?>,
    private val items: List<Any?>
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? {
        return key(items[index])
    }
}
