/*
 * Looks up the item at a position and returns its content type.
 */
package com.obdenix.music.ui.tv

private class TvSpotifyArtistContentTypeAt(
  private val contentType: (Any?) -> Any?,
  private val items: List<Any>,
) : (Int) -> Any? {
  override fun invoke(index: Int): Any? = contentType(items[index])
}
