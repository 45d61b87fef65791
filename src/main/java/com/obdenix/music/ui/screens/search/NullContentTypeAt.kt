package com.obdenix.music.ui.screens.search

class NullContentTypeAt(
    private val items: List<Any?>
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? {
        // The item is looked up but gives no content type.
        items[index]
        // An out-of-range index still throws here before null is returned.
        return null
    }
}
