/*
 * Fetches up to limit tracks of a playlist on the IO dispatcher, returning exceptions as a failed
 * Result.
 */
package com.velrabex.spotifywrapper

import com.obdenix.spotify.Spotify
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun SpotifyApiClient.getPlaylistTracks(playlistId: String, limit: Int): Result<List<SpotifyTrack>> = withContext(Dispatchers.IO) {
    try {
        val data = Spotify.playlistTracks(playlistId, limit).getOrThrow()
        // Entries with a null track, or a null conversion, are skipped.
        Result.success(data.items.mapNotNull { it.track?.toWrapper() })
    } catch (e: Exception) {
        Result.failure(e)
    }
}
