/*
 * Saves one item, given as a full URI, to the library, passing the URI unchanged, unlike the
 * ID-based variant.
 */
package com.velrabex.spotifywrapper

import com.obdenix.spotify.Spotify

internal class SpotifyApiClientAddToLibraryUri2(
    private val uri: String,
) {
    suspend operator fun invoke(): Result<Unit> = try {
        Spotify.addToLibrary(listOf(uri)).getOrThrow()
        Result.success(Unit)
    } catch (e: Exception) {
        Result.failure(e)
    }
}
