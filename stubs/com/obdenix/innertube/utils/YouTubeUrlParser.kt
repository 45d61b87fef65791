// Stands in for the YouTube Music client's link parser (com.obdenix.innertube.utils).
package com.obdenix.innertube.utils

import java.net.URI

/** Reads a YouTube or YouTube Music link (with or without scheme) as a video, playlist, album or artist. */
object YouTubeUrlParser {
    sealed class ParsedUrl {
        data class Video(val id: String) : ParsedUrl()
        data class Playlist(val id: String) : ParsedUrl()
        // the album's browse id without its "MPREb_" prefix
        data class Album(val id: String) : ParsedUrl()
        // a channel id
        data class Artist(val id: String) : ParsedUrl()
    }

    private val hosts = setOf("youtube.com", "www.youtube.com", "m.youtube.com", "music.youtube.com")

    fun parse(url: String): ParsedUrl? {
        val text = url.trim()
        if (text.isEmpty() || text.any { it.isWhitespace() }) return null
        val uri = runCatching { URI(if ("://" in text) text else "https://$text") }.getOrNull() ?: return null
        if (uri.scheme?.lowercase() !in setOf("http", "https")) return null
        val host = uri.host?.lowercase() ?: return null
        val segments = uri.path.orEmpty().split('/').filter { it.isNotEmpty() }
        val query = uri.rawQuery.orEmpty().split('&').mapNotNull {
            val eq = it.indexOf('=')
            if (eq <= 0) null else it.substring(0, eq) to java.net.URLDecoder.decode(it.substring(eq + 1), "UTF-8")
        }.toMap()

        if (host == "youtu.be") return segments.firstOrNull()?.let { ParsedUrl.Video(it) }
        if (host !in hosts) return null
        val first = segments.firstOrNull() ?: return null
        val second = segments.getOrNull(1)
        return when (first) {
            // a video in a playlist still opens the video
            "watch" -> query["v"]?.takeIf { it.isNotEmpty() }?.let { ParsedUrl.Video(it) }
                ?: query["list"]?.takeIf { it.isNotEmpty() }?.let { ParsedUrl.Playlist(it) }
            "shorts", "embed", "live", "v" -> second?.let { ParsedUrl.Video(it) }
            "playlist" -> query["list"]?.takeIf { it.isNotEmpty() }?.let { ParsedUrl.Playlist(it) }
            "channel" -> second?.let { ParsedUrl.Artist(it) }
            "browse" -> when {
                second == null -> null
                second.startsWith("MPREb_") -> ParsedUrl.Album(second.removePrefix("MPREb_"))
                second.startsWith("UC") -> ParsedUrl.Artist(second)
                second.startsWith("VL") -> ParsedUrl.Playlist(second.removePrefix("VL"))
                else -> null
            }
            else -> null
        }
    }
}
