/*
 * Suspends while the bridge loads an artist's top tracks and returns them unchanged.
 */
package com.obdenix.music.ui.tv

import com.velrabex.spotifywrapper.SpotifyBridge
import com.velrabex.spotifywrapper.SpotifyTrackItem

suspend fun fetchArtistTopTracks(bridge: SpotifyBridge, artistId: String): List<SpotifyTrackItem> {
  return bridge.getArtistTopTracks(artistId)
}
