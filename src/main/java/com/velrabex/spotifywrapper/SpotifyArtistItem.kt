/*
 * Immutable value holding an artist's id, name and image URL.
 */
package com.velrabex.spotifywrapper

data class SpotifyArtistItem(
    val id: String,
    val name: String,
    val imageUrl: String,
)
