package com.obdenix.music.ui.tv

/** contentType for the queue sheet's first `items(...)` list. */
class TvQueueItemType(
    private val contentType: (TvQueueRow) -> Any?,
    private val items: List<TvQueueRow>,
) : Function1<Int, Any?> {
    /**
     * Maps a list position to the caller's content type; index must be in range.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}
