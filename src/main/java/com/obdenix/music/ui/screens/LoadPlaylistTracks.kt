/*
 * Fetches a playlist's tracks through the bridge and stores them in the shared tracks state. It
 * then fills a blank playlist name with a count such as "12 tracks" and clears the loading flag.
 */
package com.obdenix.music.ui.screens

import androidx.compose.runtime.MutableState
import com.velrabex.spotifywrapper.SpotifyBridge
import com.velrabex.spotifywrapper.SpotifyTrackItem

internal suspend fun loadPlaylistTracks(
    bridge: SpotifyBridge,
    playlistId: String,
    tracks: MutableState<List<SpotifyTrackItem>>,
    effectivePlaylistName: MutableState<String>,
    isLoading: MutableState<Boolean>
) {
    val fetchedTracks = bridge.getPlaylistTracks(playlistId)
    tracks.value = fetchedTracks

    if (fetchedTracks.isNotEmpty() && effectivePlaylistName.value.isBlank()) {
        effectivePlaylistName.value = "${fetchedTracks.size} tracks"
    }

    isLoading.value = false
}
