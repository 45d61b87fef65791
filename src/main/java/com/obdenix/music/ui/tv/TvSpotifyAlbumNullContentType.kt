/*
 * A content-type function that ignores its item and always returns null.
 */
package com.obdenix.music.ui.tv

private object TvSpotifyAlbumNullContentType : (Any?) -> Any? {
  override fun invoke(item: Any?): Any? = null
}
