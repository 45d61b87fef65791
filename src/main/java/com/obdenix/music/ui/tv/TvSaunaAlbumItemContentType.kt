/*
 * Turns a content-type function that takes an item into a lookup by index into items.
 */
package com.obdenix.music.ui.tv

class TvSaunaAlbumItemContentType(private val contentType: (Any) -> Any?,
  private val items: List<Any>) : (Int) -> Any? {
    override fun invoke(i: Int): Any? {
        return contentType.invoke(items[i])
    }
}
