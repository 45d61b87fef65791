/*
 * Immutable album record whose generated equals, hashCode and copy cover all five fields, artist
 * included.
 */
package com.velrabex.spotifywrapper

data class SyncedSpotifyAlbum(
    val spotifyId: String,
    val name: String,
    val artist: String,
    val imageUrl: String,
    val trackCount: Int
)
