/*
 * Item function that ignores its argument and always returns null.
 */
package com.obdenix.music.ui.tv

internal object TvSaunaSpotifyPlaylistNoValue : (Any?) -> Nothing? {
  override fun invoke(item: Any?): Nothing? = null
}
