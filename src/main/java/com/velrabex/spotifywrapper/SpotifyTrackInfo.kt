/*
 * Immutable value for a track's title, artist, image, duration and playing state.
 */
package com.velrabex.spotifywrapper

data class SpotifyTrackInfo(
    val title: String,
    val artist: String,
    val imageUrl: String,
    val durationMs: Long = 0,
    val isPlaying: Boolean = false
) {
    companion object {
        /**
         * EMPTY has blank strings, zero duration and isPlaying false.
         */
        val EMPTY = SpotifyTrackInfo("", "", "", 0L, false)
    }
}
