package com.obdenix.music.ui.screens.search

class NullContentTypeAtSecond(
    private val items: List<Any?>
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? {
        // The item is looked up but gives no content type.
        items[index]
        // The lookup throws on a bad index; a valid one always yields null.
        return null
    }
}
