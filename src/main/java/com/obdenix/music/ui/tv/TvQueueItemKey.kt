package com.obdenix.music.ui.tv

/** key for the queue sheet's first `items(...)` list. */
class TvQueueItemKey(
    private val key: (TvQueueRow) -> Any,
    private val items: List<TvQueueRow>,
) : Function1<Int, Any> {
    /**
     * Maps a list position to the caller's key for that row; index must be in range.
     */
    override fun invoke(index: Int): Any = key(items[index])
}
