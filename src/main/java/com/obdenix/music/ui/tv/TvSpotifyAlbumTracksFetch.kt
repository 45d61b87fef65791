/*
 * Suspends while the bridge loads an album's tracks and returns them unchanged.
 */
package com.obdenix.music.ui.tv

import com.velrabex.spotifywrapper.SpotifyBridge
import com.velrabex.spotifywrapper.SpotifyTrackItem

suspend fun fetchAlbumTracks(bridge: SpotifyBridge, albumId: String): List<SpotifyTrackItem> {
  return bridge.getAlbumTracks(albumId)
}
