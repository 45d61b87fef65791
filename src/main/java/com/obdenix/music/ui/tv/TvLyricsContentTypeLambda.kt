/*
 * Gives each lyrics row a content type by index; every row gets null.
 */
package com.obdenix.music.ui.tv

/** contentType factory for itemsIndexed. */
internal class TvLyricsContentTypeLambda(
    private val items: List<TvLrcLine>,
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? {
        val item = items[index]
        return null
    }
}
