package com.obdenix.music.lyrics

// One line of lyrics and the time it starts at, in ms (0 for unsynced lines).
data class LyricsEntry(
    val time: Long,
    val text: String,
)

object LyricsUtils {
    private val LINE_TIME = Regex("""\[(\d+):(\d{1,2})(?:[.:](\d{1,3}))?]""")

    /** Lines of LRC text in time order; a line without a time tag is kept at time 0. */
    fun parseLyrics(lyrics: String): List<LyricsEntry> = lyrics.lines().flatMap { line ->
        val tags = LINE_TIME.findAll(line).toList()
        val text = line.substring(tags.lastOrNull()?.range?.last?.plus(1) ?: 0).trim()
        if (tags.isEmpty()) listOfNotNull(LyricsEntry(0L, text).takeIf { text.isNotEmpty() })
        else tags.map { tag ->
            val (min, sec, frac) = tag.destructured
            LyricsEntry(min.toLong() * 60_000 + sec.toLong() * 1000 + frac.padEnd(3, '0').ifEmpty { "0" }.toLong(), text)
        }
    }.sortedBy { it.time }

    /** The index of the line playing at [position] ms; -1 before the first line. */
    fun findCurrentLineIndex(lines: List<LyricsEntry>, position: Long): Int =
        lines.indexOfLast { it.time <= position }
}
