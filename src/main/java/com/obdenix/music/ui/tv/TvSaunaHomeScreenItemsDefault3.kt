package com.obdenix.music.ui.tv

/** Maps an item index to the caller's content type for that item. */
class TvSaunaHomeScreenItemsDefault3(
    private val contentType: Function1<TvShelfItem, Any?>,
    private val items: List<TvShelfItem>,
) : Function1<Int, Any?> {
    /**
     * The index must still be valid for the current items list.
     */
    override fun invoke(index: Int): Any? = contentType.invoke(items[index])
}
