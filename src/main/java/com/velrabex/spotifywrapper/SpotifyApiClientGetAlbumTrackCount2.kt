/*
 * Looks up an album's total track count, using null to mean unknown.
 */
package com.velrabex.spotifywrapper

import com.obdenix.spotify.Spotify

internal class SpotifyApiClientGetAlbumTrackCount2(
    private val albumId: String,
) {
    suspend operator fun invoke(): Int? {
        return try {
            // A failed lookup, a thrown exception or a count of zero or less all end as null: a
            // count of 12 returns 12, but 0 returns null.
            val count = Spotify.album(albumId).getOrNull()?.totalTracks ?: 0
            if (count > 0) count else null
        } catch (e: Exception) {
            null
        }
    }
}
