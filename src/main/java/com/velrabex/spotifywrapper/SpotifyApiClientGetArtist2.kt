/*
 * Fetches one artist and maps it to a list item with its id, name and one chosen image URL,
 * wrapping failures in Result.
 */
package com.velrabex.spotifywrapper

import com.obdenix.spotify.Spotify

internal class SpotifyApiClientGetArtist2(
    private val artistId: String,
) {
    suspend operator fun invoke(): Result<SpotifyArtistItem> = try {
        val artist = Spotify.artist(artistId).getOrThrow()
        // Image widths 640, 300, 64 pick the 300 one; widths 640, 64 pick 640 as the first; no
        // images give an empty string.
        Result.success(
            SpotifyArtistItem(
                id = artist.id,
                name = artist.name,
                // Prefer a mid-sized image, otherwise fall back to the first one.
                imageUrl = artist.images.find { it.width in 200..400 }?.url
                    ?: artist.images.firstOrNull()?.url
                    ?: "",
            )
        )
    } catch (e: Exception) {
        Result.failure(e)
    }
}
