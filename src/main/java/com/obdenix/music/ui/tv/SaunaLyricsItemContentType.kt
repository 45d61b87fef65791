/*
 * Returns null as the content type for every lyrics item, but first indexes items, so an
 * out-of-range index throws.
 */
package com.obdenix.music.ui.tv

internal class SaunaLyricsItemContentType(
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}
