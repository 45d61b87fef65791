/*
 * Turns a spoken transcript into a VoxaCommand by string matching alone. parse normalizes the
 * text, removes one leading wake phrase, and tests the rest against the fixed phrase sets and then
 * the play leaders. Anything left over is treated as a search query. The object holds only
 * constant lists, so its calls need no particular order.
 */
package com.obdenix.music.voxa

/**
 * Heuristic offline parser for Voxa.
 *
 * Understands plain commands like "play <query>", "pause", "next", plus a
 * voice assistant wake phrase ("Hey Voxa", "Okay Voxa", "Hey"). Wake phrases
 * are stripped before matching, so "Hey Voxa play Aadat by Atif Aslam" becomes
 * PlayQuery("aadat atif aslam").
 */
object VoxaCommandParser {
    // Wake phrases. Tried longest-first so "hey voxa please" matches before the shorter "hey voxa" or "hey".
    private val WAKE_PHRASES = listOf(
        "hey voxa",
        "hey voxa,",
        "hey voxa please",
        "hey voxa please,",
        "okay voxa",
        "okay voxa,",
        "ok voxa",
        "ok voxa,",
        "hello voxa",
        "hello voxa,",
        "voxa",
        "voxa,",
        "voxa please",
        "hey",
        "hey,",
        "hey please",
    )

    private val PLAY_LEADERS = listOf(
        "play me",
        "play the song",
        "play the album",
        "play the artist",
        "play some",
        "play music by",
        "play song",
        "play music",
        "start playing",
        "put on",
        "turn on",
        "start",
        "play",
    )

    private val PAUSE_PHRASES =
        setOf("pause", "pause the song", "pause music", "pause the music", "pause the track")
    private val RESUME_PHRASES =
        setOf("resume", "resume music", "continue", "continue playing", "keep playing", "play again")
    private val NEXT_PHRASES =
        setOf("next", "next song", "next track", "next one", "skip", "skip this", "skip this song", "skip song", "skip track")
    private val PREVIOUS_PHRASES =
        setOf("previous", "previous song", "previous track", "previous one", "go back", "play previous", "last song", "back")
    private val STOP_PHRASES =
        setOf("stop", "stop music", "stop playing", "stop the music", "stop the song", "quit")

    /**
     * Trailing punctuation is removed before the polite suffixes, so 'Play  Aadat, please!'
     * becomes 'play aadat, please' and then 'play aadat,'; each suffix is removed at most once, in
     * the order shown.
     */
    fun normalize(raw: String): String {
        val t = raw.lowercase().trim()
            .replace(Regex("\\s+"), " ")
            .trim()
            .replace(Regex("[,.;!?]+$"), "")
            .trim()
        // Strip trailing 'please', 'thanks', 'thank you'.
        return t.removeSuffix(" please").removeSuffix(" thanks").removeSuffix(" thank you").trim()
    }

    private fun stripWakePhrase(text: String): String {
        // Only the first matching phrase is removed, so 'hey voxa play x' yields 'play x'; a text
        // that is exactly a wake phrase becomes empty, which parse then reports as Unknown.
        for (wake in WAKE_PHRASES.sortedByDescending { it.length }) {
            if (text == wake) return ""
            if (text.startsWith("$wake ")) return text.removePrefix("$wake ").trim()
        }
        return text
    }

    /**
     * Transform "aadat by atif aslam" into "aadat atif aslam".
     */
    private fun mergeArtistIntoQuery(query: String): String {
        // Only the first ' by ' splits the query: for 'aadat by atif aslam', byIdx is 5, the title
        // is 'aadat', and the artist is 'atif aslam', taken from index 9.
        val byIdx = query.indexOf(" by ")
        if (byIdx > 0) {
            val title = query.substring(0, byIdx).trim()
            val artist = query.substring(byIdx + 4).trim()
            // The query is returned unchanged when either side is blank, the artist is 'me', or
            // the artist has more than six words.
            if (title.isNotBlank() && artist.isNotBlank() && !artist.equals("me", true) && artist.split(" ").size <= 6) {
                return "$title $artist"
            }
        }
        return query
    }

    fun parse(raw: String): VoxaCommand {
        val text = normalize(raw)
        if (text.isBlank()) return VoxaCommand.Unknown

        val body = stripWakePhrase(text)
        if (body.isBlank()) {
            return VoxaCommand.Unknown
        }

        // A body that equals a phrase, or starts with it plus a space, maps to that command
        // whatever follows, so 'skip this one now' gives Next. These sets are checked before the
        // play leaders, so 'play previous' and 'play again' never become queries.
        for (phrase in PAUSE_PHRASES) if (body == phrase || body.startsWith("$phrase ")) return VoxaCommand.Pause
        for (phrase in NEXT_PHRASES) if (body == phrase || body.startsWith("$phrase ")) return VoxaCommand.Next
        for (phrase in PREVIOUS_PHRASES) if (body == phrase || body.startsWith("$phrase ")) return VoxaCommand.Previous
        for (phrase in STOP_PHRASES) if (body == phrase || body.startsWith("$phrase ")) return VoxaCommand.Stop
        for (phrase in RESUME_PHRASES) if (body == phrase || body.startsWith("$phrase ")) return VoxaCommand.Resume

        // Longer leaders come before 'play', so 'play me x' removes 'play me'; a bare leader such
        // as 'play' or 'start' means Resume.
        for (leader in PLAY_LEADERS) {
            if (body == leader) return VoxaCommand.Resume
            if (body.startsWith("$leader ")) {
                val rest = body.removePrefix("$leader ").trim()
                if (rest.isNotBlank()) return VoxaCommand.PlayQuery(mergeArtistIntoQuery(rest))
            }
        }
        // With no leader the artist is not merged, so 'aadat by atif aslam' is kept whole.
        return VoxaCommand.PlayQuery(body)
    }
}
