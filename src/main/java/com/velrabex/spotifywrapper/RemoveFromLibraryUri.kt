/*
 * Removes a single item given its complete URI, unlike removeFromLibrary, which builds track URIs
 * from IDs; any exception becomes a failed Result.
 */
package com.velrabex.spotifywrapper

import com.obdenix.spotify.Spotify
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun SpotifyApiClient.removeFromLibraryUri(uri: String): Result<Unit> =
    withContext(Dispatchers.IO) {
        try {
            Spotify.removeFromLibrary(listOf(uri)).getOrThrow()
            Result.success(Unit)
        } catch (e: Exception) {
            Result.failure(e)
        }
    }
