/*
 * Fetches an artist's top tracks and converts them to wrapper tracks, returning any exception as a
 * failed Result.
 */
package com.velrabex.spotifywrapper

import com.obdenix.spotify.Spotify

internal class SpotifyApiClientGetArtistTopTracks2(
    private val artistId: String,
    private val client: SpotifyApiClient,
) {
    suspend operator fun invoke(): Result<List<SpotifyTrack>> = try {
        with(client) {
            // Tracks whose conversion yields null are dropped, so the list can be shorter than the
            // response.
            Result.success(Spotify.artistTopTracks(artistId).getOrThrow().tracks.mapNotNull { it.toWrapper() })
        }
    } catch (e: Exception) {
        Result.failure(e)
    }
}
