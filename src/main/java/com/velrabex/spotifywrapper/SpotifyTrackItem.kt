/*
 * Immutable value for one track's id, title, artist, album, image, duration and optional isrc.
 */
package com.velrabex.spotifywrapper

data class SpotifyTrackItem(
    val id: String,
    val title: String,
    val artist: String,
    val album: String,
    val imageUrl: String,
    val durationMs: Long,
    val isrc: String? = null
) {
    companion object {
        /**
         * EMPTY has blank strings, zero duration and a null isrc.
         */
        val EMPTY = SpotifyTrackItem("", "", "", "", "", 0L, null)
    }
}
