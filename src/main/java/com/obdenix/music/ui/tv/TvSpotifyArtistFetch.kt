package com.obdenix.music.ui.tv

import com.velrabex.spotifywrapper.SpotifyBridge
import com.velrabex.spotifywrapper.SyncedSpotifyArtist

/**
 * Unlike the album fetch, this return type is non-null.
 */
suspend fun fetchSpotifyArtist(bridge: SpotifyBridge, artistId: String): SyncedSpotifyArtist {
  return bridge.getArtist(artistId)
}
