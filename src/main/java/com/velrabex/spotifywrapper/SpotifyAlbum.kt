/*
 * Holds one album's fields, with artists as plain strings and tracks as SpotifyTrack values;
 * trackCount is stored apart from tracks, and nothing here keeps the two equal.
 */
package com.velrabex.spotifywrapper

data class SpotifyAlbum(
    val id: String,
    val name: String,
    val artists: List<String>,
    val imageUrl: String,
    val releaseDate: String,
    val trackCount: Int,
    val tracks: List<SpotifyTrack>
)
