/*
 * Fetches the user's liked tracks on the IO dispatcher, catching exceptions into a failed Result
 * instead of throwing them.
 */
package com.velrabex.spotifywrapper

import com.obdenix.spotify.Spotify
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Obtiene tracks que le gustan al usuario.
 */
suspend fun SpotifyApiClient.getLikedTracks(limit: Int): Result<List<SpotifyTrack>> = withContext(Dispatchers.IO) {
    try {
        val data = Spotify.likedSongs(limit).getOrThrow()
        // Items whose conversion yields null are dropped from the list.
        Result.success(data.items.mapNotNull { it.track.toWrapper() })
    } catch (e: Exception) {
        Result.failure(e)
    }
}
