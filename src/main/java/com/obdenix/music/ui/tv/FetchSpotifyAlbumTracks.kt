/*
 * Suspends to fetch an album's track list by album id through the bridge.
 */
package com.obdenix.music.ui.tv

import com.velrabex.spotifywrapper.SpotifyBridge
import com.velrabex.spotifywrapper.SpotifyTrackItem

suspend fun fetchSpotifyAlbumTracks(bridge: SpotifyBridge, albumId: String): List<SpotifyTrackItem> = bridge.getAlbumTracks(albumId)
