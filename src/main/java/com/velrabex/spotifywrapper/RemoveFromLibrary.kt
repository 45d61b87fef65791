/*
 * Removes tracks from the user's library on the IO dispatcher; any exception, including one raised
 * by getOrThrow, becomes a failed Result.
 */
package com.velrabex.spotifywrapper

import com.obdenix.spotify.Spotify
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun SpotifyApiClient.removeFromLibrary(trackIds: List<String>): Result<Unit> =
    withContext(Dispatchers.IO) {
        try {
            // Bare IDs are turned into track URIs here, so an already complete URI passed in would
            // be prefixed twice.
            Spotify.removeFromLibrary(trackIds.map { "spotify:track:$it" }).getOrThrow()
            Result.success(Unit)
        } catch (e: Exception) {
            Result.failure(e)
        }
    }
