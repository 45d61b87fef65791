/*
 * Loads the current user's playlists on the IO dispatcher; entries whose conversion yields null
 * are dropped and any exception becomes a failed Result.
 */
package com.velrabex.spotifywrapper

import com.obdenix.spotify.Spotify
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Current user's playlists. */
internal suspend fun SpotifyApiClient.getUserPlaylists(limit: Int): Result<List<SpotifyPlaylist>> =
    withContext(Dispatchers.IO) {
        try {
            Result.success(Spotify.myPlaylists(limit).getOrThrow().items.mapNotNull { it.toWrapper() })
        } catch (e: Exception) {
            Result.failure(e)
        }
    }
