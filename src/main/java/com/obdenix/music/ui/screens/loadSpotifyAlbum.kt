/*
 * Fetches an album through the bridge, copies its name, cover and tracks into the caller's state,
 * then clears loading.
 */
package com.obdenix.music.ui.screens

import androidx.compose.runtime.MutableState
import com.velrabex.spotifywrapper.SpotifyBridge
import com.velrabex.spotifywrapper.SpotifyTrackItem

internal suspend fun loadSpotifyAlbum(
    spotifyBridge: SpotifyBridge,
    albumId: String,
    effectiveName: MutableState<String>,
    albumArt: MutableState<String>,
    tracks: MutableState<List<SpotifyTrackItem>>,
    isLoading: MutableState<Boolean>,
) {
    val album = spotifyBridge.getAlbum(albumId)
    if (album != null) {
        if (effectiveName.value.isBlank()) {
            effectiveName.value = album.name
        }
        albumArt.value = album.imageUrl
        // Artists are joined, e.g. ["A", "B"] becomes "A, B"; a blank track image falls back to
        // the album cover.
        val mapped = album.tracks.map { track ->
            SpotifyTrackItem(
                id = track.id,
                title = track.title,
                artist = track.artists.joinToString(", "),
                album = track.albumName,
                imageUrl = track.imageUrl.ifBlank { album.imageUrl },
                durationMs = track.durationMs,
                isrc = track.isrc,
            )
        }
        tracks.value = mapped
    }
    // Also runs for a null album, which leaves tracks and art unchanged but still ends loading.
    isLoading.value = false
}
