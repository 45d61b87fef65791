/*
 * Searches tracks only, on the IO dispatcher; a missing tracks section gives an empty list, items
 * converting to null are dropped, and any exception becomes a failed Result.
 */
package com.velrabex.spotifywrapper

import com.obdenix.spotify.Spotify
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun SpotifyApiClient.searchTracks(query: String, limit: Int): Result<List<SpotifyTrack>> =
    withContext(Dispatchers.IO) {
        try {
            Result.success(
                Spotify.search(query, types = listOf("track"), limit = limit).getOrThrow()
                    .tracks?.items
                    ?.mapNotNull { it.toWrapper() }
                    ?: emptyList()
            )
        } catch (e: Exception) {
            Result.failure(e)
        }
    }
