package com.obdenix.music.ui.tv

/** Maps an item index to the caller's key for that item. */
class TvSaunaHomeScreenItemsDefault2(
    private val key: Function1<TvShelfItem, Any>,
    private val items: List<TvShelfItem>,
) : Function1<Int, Any?> {
    /**
     * Key collisions between items make the lazy list throw.
     */
    override fun invoke(index: Int): Any = key.invoke(items[index])
}
