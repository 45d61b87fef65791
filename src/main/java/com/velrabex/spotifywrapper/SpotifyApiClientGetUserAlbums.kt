/*
 * Lists the user's saved albums on the IO dispatcher, converting each one and returning exceptions
 * as a failed Result.
 */
package com.velrabex.spotifywrapper

import com.obdenix.spotify.Spotify
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Obtiene los álbumes que el usuario ha guardado.
 */
suspend fun SpotifyApiClient.getUserAlbums(limit: Int): Result<List<SpotifyAlbum>> = withContext(Dispatchers.IO) {
    try {
        // Albums whose conversion is null are left out.
        Spotify.myAlbums(limit).getOrThrow().items
            .mapNotNull { it.toWrapper() }
            .let { Result.success(it) }
    } catch (e: Exception) {
        Result.failure(e)
    }
}
