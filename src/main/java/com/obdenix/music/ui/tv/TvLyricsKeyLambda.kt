package com.obdenix.music.ui.tv

/** key factory for the lyrics sheet's `itemsIndexed(...)` list, called with the index and the line. */
internal class TvLyricsKeyLambda(
    private val key: (Int, TvLrcLine) -> Any,
    private val items: List<TvLrcLine>,
) : Function1<Int, Any> {
    /**
     * Looks up the line at index, so index must be within items or this throws.
     */
    override fun invoke(index: Int): Any = key(index, items[index])
}
