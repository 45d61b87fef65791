/*
 * Looks up the content type of the item at an index through the given function.
 */
package com.obdenix.music.ui.tv

class TvSaunaArtistItemContentType(private val contentType: (Any) -> Any?,
  private val items: List<Any>) : (Int) -> Any? {
    override fun invoke(p1: Int): Any? = contentType.invoke(items[p1])
}
