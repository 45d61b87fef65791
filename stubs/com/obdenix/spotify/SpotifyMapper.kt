// Stands in for the Spotify client's track mapper: scores a YouTube candidate against a Spotify track.
package com.obdenix.spotify

import kotlin.math.abs

object SpotifyMapper {

    /** A Spotify track made ready for scoring many candidates. */
    class Criteria internal constructor(val titleWords: Set<String>, val artists: List<String>, val durationSec: Int)

    /** Score from which a candidate is taken without looking further. */
    fun earlyExitThreshold(): Double = 0.9

    /** [artist] may list several names split by commas; [durationMs] is Spotify's duration in ms. */
    fun precompute(title: String, artist: String, durationMs: Int): Criteria = Criteria(
        titleWords = titleWords(title),
        artists = artist.split(',').map { it.trim().lowercase() }.filter { it.isNotEmpty() },
        durationSec = durationMs / 1000,
    )

    /**
     * 0..1: title word overlap (weight 0.5), share of the Spotify artists named by [artists] (0.3),
     * closeness of [duration], YouTube's seconds (0.2: full within 3 s, none from 30 s; half when unknown).
     */
    fun matchScorePrecomputed(criteria: Criteria, title: String, artists: String, duration: Int?): Double {
        val words = titleWords(title)
        val titleScore = if (words.isEmpty() || criteria.titleWords.isEmpty()) 0.0
            else 2.0 * words.intersect(criteria.titleWords).size / (words.size + criteria.titleWords.size)
        val named = artists.lowercase()
        val artistScore = if (criteria.artists.isEmpty()) 0.0
            else criteria.artists.count { it in named }.toDouble() / criteria.artists.size
        val durationScore = if (duration == null) 0.5
            else ((30 - abs(duration - criteria.durationSec)).coerceIn(0, 27)) / 27.0
        return 0.5 * titleScore + 0.3 * artistScore + 0.2 * durationScore
    }

    /** Title words less bracketed extras such as "(feat. X)" or "[Official Video]". */
    private fun titleWords(title: String): Set<String> =
        title.lowercase().replace(Regex("[(\\[][^)\\]]*[)\\]]"), " ")
            .split(Regex("[^\\p{L}\\p{N}]+")).filter { it.isNotEmpty() }.toSet()
}
