/*
 * Adapts a per-item content-type function to an index lookup into items.
 */
package com.obdenix.music.ui.tv

internal class TvSaunaSpotifyPlaylistItemContentType(
  private val contentType: (Any?) -> Any?,
  private val items: List<*>,
) : (Int) -> Any? {
  override fun invoke(index: Int): Any? = contentType(items[index])
}
