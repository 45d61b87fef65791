/*
 * Models home-screen entries as a closed set of playlist, album and artist variants that share an
 * id and a name, so a when over them can be exhaustive.
 */
package com.velrabex.spotifywrapper

sealed class SpotifyHomeItem {
    abstract val id: String
    abstract val name: String

    data class Playlist(
        override val id: String, override val name: String, val imageUrl: String?, val trackCount: Int, val description: String?
    ) : SpotifyHomeItem()

    data class Album(
        override val id: String, override val name: String, val artist: String, val imageUrl: String?
    ) : SpotifyHomeItem()

    data class Artist(
        override val id: String, override val name: String, val imageUrl: String?
    ) : SpotifyHomeItem()
}
