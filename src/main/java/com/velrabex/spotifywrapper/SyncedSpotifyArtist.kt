/*
 * Immutable artist record of three strings, compared field by field through data-class equality.
 */
package com.velrabex.spotifywrapper

data class SyncedSpotifyArtist(
    val spotifyId: String,
    val name: String,
    val imageUrl: String
)
