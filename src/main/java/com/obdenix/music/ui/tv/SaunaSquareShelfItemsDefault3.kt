package com.obdenix.music.ui.tv

/** Maps an item index to the caller's content type for that item. */
class SaunaSquareShelfItemsDefault3(
    private val contentType: Function1<TvShelfItem, Any?>,
    private val items: List<TvShelfItem>,
) : Function1<Int, Any?> {
    /**
     * Reads the list at call time, so the index must be in range.
     */
    override fun invoke(index: Int): Any? = contentType.invoke(items[index])
}
