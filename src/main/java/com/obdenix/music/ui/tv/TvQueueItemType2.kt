package com.obdenix.music.ui.tv

/** contentType for the queue sheet's second `items(...)` list. */
class TvQueueItemType2(
    private val contentType: (TvQueueRow) -> Any?,
    private val items: List<TvQueueRow>,
) : Function1<Int, Any?> {
    /**
     * Maps a list position to the caller's content type; index must be in range.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}
