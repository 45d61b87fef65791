/*
 * Pairs a link's kind, from a fixed set that includes UNKNOWN, with its id and URL.
 */
package com.velrabex.spotifywrapper

data class ParsedSpotifyLink(
    val type: LinkType,
    val id: String,
    val originalUrl: String
) {
    enum class LinkType {
        TRACK, PLAYLIST, ALBUM, ARTIST, UNKNOWN
    }
}
