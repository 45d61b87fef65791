/*
 * Loads a single track by id on the IO dispatcher and converts it, so callers get a failed Result
 * instead of an exception.
 */
package com.velrabex.spotifywrapper

import com.obdenix.spotify.Spotify
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun SpotifyApiClient.getTrack(trackId: String): Result<SpotifyTrack> = withContext(Dispatchers.IO) {
    try {
        val dto = Spotify.track(trackId).getOrThrow()
        Result.success(dto.toWrapper())
    } catch (e: Exception) {
        Result.failure(e)
    }
}
