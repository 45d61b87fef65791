/*
 * Fetches the home feed with the given item limit per section, returning the library's model
 * unconverted and any exception as a failed Result.
 */
package com.velrabex.spotifywrapper

import com.obdenix.spotify.Spotify
import com.obdenix.spotify.models.SpotifyHomeFeed

internal class SpotifyApiClientGetHomeFeed2(
    private val sectionItemsLimit: Int,
) {
    suspend operator fun invoke(): Result<SpotifyHomeFeed> = try {
        Result.success(Spotify.home(sectionItemsLimit).getOrThrow())
    } catch (e: Exception) {
        Result.failure(e)
    }
}
