/*
 * Adapts a per-item content-type lambda into a lookup by list index.
 */
package com.obdenix.music.ui.tv

class TvSaunaLibraryContentTypeAt<T>(
    private val contentType: (T) -> Any?,
    private val items: List<T>,
) : (Int) -> Any? {
    override fun invoke(p1: Int): Any? = contentType(items[p1])
}
