/*
 * Immutable record of one playlist; as a data class, two values are equal only when all five
 * fields match.
 */
package com.velrabex.spotifywrapper

data class SyncedPlaylist(
    val spotifyId: String,
    val name: String,
    val description: String,
    val imageUrl: String,
    val trackCount: Int
)
