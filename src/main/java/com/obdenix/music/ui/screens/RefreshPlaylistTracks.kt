/*
 * Reloads a playlist's tracks, returning without touching any state when there is no bridge.
 * Otherwise it sets loading, clears the error, fetches on the IO dispatcher, writes the tracks and
 * then clears loading.
 */
package com.obdenix.music.ui.screens

import androidx.compose.runtime.MutableState
import com.velrabex.spotifywrapper.SpotifyBridge
import com.velrabex.spotifywrapper.SpotifyTrackItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun refreshPlaylistTracks(
    spotifyBridge: SpotifyBridge?,
    isLoading: MutableState<Boolean>,
    error: MutableState<String?>,
    playlistId: String,
    tracks: MutableState<List<SpotifyTrackItem>>
) {
    spotifyBridge ?: return
    isLoading.value = true
    error.value = null

    withContext(Dispatchers.IO) {
        val fetchedTracks = spotifyBridge.getPlaylistTracks(playlistId)
        tracks.value = fetchedTracks
    }

    isLoading.value = false
}
