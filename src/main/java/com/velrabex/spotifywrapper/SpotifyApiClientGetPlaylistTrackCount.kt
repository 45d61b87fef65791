package com.velrabex.spotifywrapper

import com.obdenix.spotify.Spotify
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Obtiene el número total de canciones de una playlist (solo el count, pidiendo un único track).
 * @return total de tracks, o null si el total es 0 o hubo un error
 */
suspend fun SpotifyApiClient.getPlaylistTrackCount(playlistId: String): Int? = withContext(Dispatchers.IO) {
    // Only total is read, so one track is requested; a zero total and a failure both give null.
    try {
        Spotify.playlistTracks(playlistId, limit = 1).getOrNull()
            ?.total?.takeIf { it > 0 }
    } catch (_: Exception) {
        null
    }
}
