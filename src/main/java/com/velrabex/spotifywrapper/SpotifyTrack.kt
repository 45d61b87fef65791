/*
 * Immutable value describing one track's names, ids, album, image, duration, explicit flag and
 * popularity.
 */
package com.velrabex.spotifywrapper

/**
 * isrc defaults to null, so callers may omit it.
 */
data class SpotifyTrack(
    val id: String,
    val title: String,
    val artists: List<String>,
    val artistIds: List<String>,
    val albumName: String,
    val albumId: String,
    val imageUrl: String,
    val durationMs: Long,
    val explicit: Boolean,
    val popularity: Int,
    val isrc: String? = null
)
