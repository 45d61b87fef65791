/*
 * Maps an index to a key computed from both that index and its list item.
 */
package com.obdenix.music.ui.screens.search

class ItemKeyIndexed(
    private val key: Function2<Int, Any?, Any?>,
    private val items: List<Any?>
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? {
        return key(
            index,
            items[index]
        )
    }
}
