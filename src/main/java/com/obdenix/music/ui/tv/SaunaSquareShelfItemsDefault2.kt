package com.obdenix.music.ui.tv

/** Maps an item index to the caller's key for that item. */
class SaunaSquareShelfItemsDefault2(
    private val key: Function1<TvShelfItem, Any>,
    private val items: List<TvShelfItem>,
) : Function1<Int, Any?> {
    /**
     * Keys must be unique across items, since lazy lists reject duplicate keys.
     */
    override fun invoke(index: Int): Any = key.invoke(items[index])
}
