/*
 * Saves tracks to the library, wrapping any thrown exception in a failed Result.
 */
package com.velrabex.spotifywrapper

import com.obdenix.spotify.Spotify

internal class SpotifyApiClientAddToLibrary2(
    private val trackIds: List<String>,
) {
    suspend operator fun invoke(): Result<Unit> = try {
        // Each bare ID gets a prefix, so abc becomes spotify:track:abc.
        Spotify.addToLibrary(trackIds.map { "spotify:track:$it" }).getOrThrow()
        Result.success(Unit)
    } catch (e: Exception) {
        Result.failure(e)
    }
}
