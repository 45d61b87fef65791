/*
 * Adapts a per-item key function to an index lookup into items.
 */
package com.obdenix.music.ui.tv

internal class TvSaunaSpotifyPlaylistItemKey(
  private val key: (Any?) -> Any?,
  private val items: List<*>,
) : (Int) -> Any? {
  override fun invoke(index: Int): Any? = key(items[index])
}
