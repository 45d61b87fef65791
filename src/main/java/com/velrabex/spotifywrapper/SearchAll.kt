/*
 * Runs one search across tracks, albums, artists and playlists on the IO dispatcher and packs the
 * four lists into SearchAllResults. A category absent from the response yields an empty list, and
 * any exception becomes a failed Result.
 */
package com.velrabex.spotifywrapper

import com.obdenix.spotify.Spotify
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun SpotifyApiClient.searchAll(query: String, limit: Int): Result<SpotifyApiClient.SearchAllResults> =
    withContext(Dispatchers.IO) {
        try {
            val results = Spotify.search(query, types = listOf("track", "album", "artist", "playlist"), limit = limit)
                .getOrThrow()
            Result.success(
                SpotifyApiClient.SearchAllResults(
                    tracks    = results.tracks?.items?.mapNotNull { it.toWrapper() } ?: emptyList(),
                    albums    = results.albums?.items?.mapNotNull { it.toWrapper() } ?: emptyList(),
                    playlists = results.playlists?.items?.mapNotNull { it.toWrapper() } ?: emptyList(),
                    artists   = results.artists?.items?.map { item ->
                        // Prefer a mid-sized image, otherwise fall back to the first one
                        val imageUrl = item.images
                            .firstOrNull { it.width in 200..400 }
                            ?.url ?: item.images.firstOrNull()?.url ?: ""
                        // Artists are built here rather than through toWrapper; with images 640,
                        // 300 and 64 wide the 300 one is chosen, and with no images imageUrl is
                        // left empty.
                        SpotifyArtistItem(id = item.id, name = item.name, imageUrl = imageUrl)
                    } ?: emptyList(),
                )
            )
        } catch (e: Exception) {
            Result.failure(e)
        }
    }
