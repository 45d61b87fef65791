/*
 * Fetches an artist and their top tracks through the bridge, writes them into the caller's Compose
 * state holders, and clears the loading flag last.
 */
package com.obdenix.music.ui.screens

import androidx.compose.runtime.MutableState
import com.velrabex.spotifywrapper.SpotifyBridge
import com.velrabex.spotifywrapper.SpotifyTrackItem

internal suspend fun loadSpotifyArtist(
    bridge: SpotifyBridge,
    artistId: String,
    effectiveName: MutableState<String>,
    artistArt: MutableState<String?>,
    tracks: MutableState<List<SpotifyTrackItem>>,
    isLoading: MutableState<Boolean>,
) {
    bridge.getArtist(artistId)?.let { artist ->
        if (effectiveName.value.isBlank()) effectiveName.value = artist.name
        artistArt.value = artist.imageUrl
    }
    tracks.value = bridge.getArtistTopTracks(artistId)
    isLoading.value = false
}
