package com.velrabex.spotifywrapper

/**
 * A playlist as the API client returns it; a missing owner, description or snapshot is "".
 */
data class SpotifyPlaylist(
    val id: String,
    val name: String,
    val description: String,
    val imageUrl: String,
    val ownerName: String,
    val trackCount: Int,
    val snapshotId: String
)
