package com.velrabex.spotifywrapper

import com.obdenix.spotify.Spotify
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Obtiene artistas que el usuario sigue.
 */
suspend fun SpotifyApiClient.getUserArtists(limit: Int): Result<List<SpotifyArtistItem>> = withContext(Dispatchers.IO) {
    try {
        Spotify.myArtists(limit).getOrThrow().let { result ->
            Result.success(
                result.items.map { item ->
                    // Prefiere una imagen de ancho medio; si no hay, la primera disponible
                    val img = item.images.firstOrNull { img ->
                        val w = img.width ?: 0
                        // A missing width counts as 0, so unsized images never match and only
                        // serve as the fallback.
                        w in 200..400
                    } ?: item.images.firstOrNull()
                    // Artists with no images are still listed, with an empty URL.
                    SpotifyArtistItem(item.id, item.name, img?.url ?: "")
                }
            )
        }
    } catch (e: Exception) {
        Result.failure(e)
    }
}
