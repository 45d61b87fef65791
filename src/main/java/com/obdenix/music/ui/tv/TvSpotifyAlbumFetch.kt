package com.obdenix.music.ui.tv

import com.velrabex.spotifywrapper.SpotifyAlbum
import com.velrabex.spotifywrapper.SpotifyBridge

/**
 * Returns the bridge result unchanged, so a null album reaches the caller.
 */
suspend fun fetchSpotifyAlbum(bridge: SpotifyBridge, albumId: String): SpotifyAlbum? {
  return bridge.getAlbum(albumId)
}
