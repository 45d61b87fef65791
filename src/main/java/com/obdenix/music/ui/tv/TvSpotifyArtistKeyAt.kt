/*
 * Looks up the item at a position and returns its computed key.
 */
package com.obdenix.music.ui.tv

private class TvSpotifyArtistKeyAt(
  private val key: (Any) -> Any,
  private val items: List<Any>,
) : (Int) -> Any {
  override fun invoke(index: Int): Any = key(items[index])
}
