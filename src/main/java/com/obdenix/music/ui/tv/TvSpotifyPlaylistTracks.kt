/*
 * Fetches a playlist's tracks through the bridge as a suspend call and returns the bridge's list
 * unchanged.
 */
package com.obdenix.music.ui.tv

import com.velrabex.spotifywrapper.SpotifyBridge
import com.velrabex.spotifywrapper.SpotifyTrackItem

internal suspend fun loadPlaylistTracks(
    bridge: SpotifyBridge,
    playlistId: String,
): List<SpotifyTrackItem> = bridge.getPlaylistTracks(playlistId)
