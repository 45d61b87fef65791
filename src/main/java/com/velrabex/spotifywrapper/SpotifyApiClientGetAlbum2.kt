/*
 * Fetches one album and converts it to the wrapper model, returning any exception as a failed
 * Result.
 */
package com.velrabex.spotifywrapper

import com.obdenix.spotify.Spotify

internal class SpotifyApiClientGetAlbum2(
    private val albumId: String,
    private val client: SpotifyApiClient,
) {
    suspend operator fun invoke(): Result<SpotifyAlbum> = try {
        // with makes the client the receiver in scope for the toWrapper call.
        with(client) {
            Result.success(Spotify.album(albumId).getOrThrow().toWrapper())
        }
    } catch (e: Exception) {
        Result.failure(e)
    }
}
