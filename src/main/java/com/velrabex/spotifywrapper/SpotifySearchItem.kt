/*
 * Immutable value holding one search result's title, artists, image, link and duration.
 */
package com.velrabex.spotifywrapper

data class SpotifySearchItem(
    val title: String,
    val artists: String,
    val imageUrl: String,
    val spotifyUrl: String,
    val duration: Int
)
