/*
 * Recognises Spotify links and follows redirect chains of shortened links, keeping no state. parse
 * reads either a colon-separated spotify: URI or a web URL's path, and returns null when it finds
 * no type and id. resolveRedirect makes blocking HTTP requests, so callers must keep it off the
 * main thread.
 */
package com.velrabex.spotifywrapper

import android.net.Uri
import java.net.HttpURLConnection
import java.net.URL

object SpotifyLinkHandler {

    fun parse(url: String): ParsedSpotifyLink? {
        // Handle spotify: URI scheme (no HTTP needed)
        if (url.startsWith("spotify:")) {
            // Splitting "spotify:album:abc" gives ["spotify", "album", "abc"], so the type is
            // parts[1] and the id is parts[2]; any later parts are ignored.
            val parts = url.split(":")
            // spotify:track:id, spotify:playlist:id, spotify:album:id, spotify:artist:id
            if (parts.size >= 3) {
                val type = when (parts[1]) {
                    "track" -> ParsedSpotifyLink.LinkType.TRACK
                    "playlist" -> ParsedSpotifyLink.LinkType.PLAYLIST
                    "album" -> ParsedSpotifyLink.LinkType.ALBUM
                    "artist" -> ParsedSpotifyLink.LinkType.ARTIST
                    else -> ParsedSpotifyLink.LinkType.UNKNOWN
                }
                return ParsedSpotifyLink(type, parts[2], url)
            }
            return null
        }

        // HTTP/HTTPS URL parsing
        return try {
            val uri = Uri.parse(url)
            val host = uri.host ?: return null
            if (!host.contains("spotify.com")) return null

            val segments = uri.pathSegments
            // A type segment and an id segment after it need at least two segments.
            if (segments.size < 2) return null

            // The first segment naming a type wins, so "/x/track/abc" yields TRACK with id "abc"
            // and leading segments are skipped.
            for ((i, segment) in segments.withIndex()) {
                if (segment in setOf("track", "playlist", "album", "artist")) {
                    if (i + 1 >= segments.size) return null
                    val type = when (segment) {
                        "track" -> ParsedSpotifyLink.LinkType.TRACK
                        "playlist" -> ParsedSpotifyLink.LinkType.PLAYLIST
                        "album" -> ParsedSpotifyLink.LinkType.ALBUM
                        "artist" -> ParsedSpotifyLink.LinkType.ARTIST
                        else -> ParsedSpotifyLink.LinkType.UNKNOWN
                    }
                    return ParsedSpotifyLink(type, segments[i + 1], url)
                }
            }
            null
        } catch (e: Exception) {
            null
        }
    }

    fun isSpotifyUrl(url: String): Boolean {
        // The check matches anywhere in the lowercased string, so a true result does not guarantee
        // that parse returns a link.
        val lowerUrl = url.lowercase()
        return lowerUrl.contains("spotify.com")
                || lowerUrl.contains("spotify.link")
                || lowerUrl.startsWith("spotify:")
    }

    fun resolveRedirect(url: String): String? {
        var currentUrl = url
        // At most six requests are made; if every one redirects, the last Location reached is
        // returned.
        repeat(6) {
            try {
                val connection = URL(currentUrl).openConnection() as HttpURLConnection
                // Redirects are followed by hand so each hop is counted and relative Location
                // values can be resolved.
                connection.instanceFollowRedirects = false
                connection.connectTimeout = 6000
                connection.readTimeout = 6000
                connection.requestMethod = "GET"

                // A failure reading the status ends the walk with the URL reached so far rather
                // than null.
                val responseCode = try {
                    connection.responseCode
                } catch (e: Exception) {
                    connection.disconnect()
                    return currentUrl
                }

                if (responseCode !in 300..399) {
                    connection.disconnect()
                    return currentUrl
                }

                val location = connection.getHeaderField("Location") ?: run {
                    connection.disconnect()
                    return currentUrl
                }

                connection.disconnect()

                currentUrl = try {
                    val base = URL(currentUrl).toURI()
                    base.resolve(location).toString()
                } catch (e: Exception) {
                    location
                }
            } catch (e: Exception) {
                // Failures opening the connection, such as a malformed URL, give null.
                return null
            }
        }
        return currentUrl
    }
}
