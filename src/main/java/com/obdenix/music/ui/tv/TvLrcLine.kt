/*
 * One timed lyric line, with optional per-word timing entries.
 */
package com.obdenix.music.ui.tv

internal data class TvLrcLine(
    val timeMs: Long,
    val text: String,
    /** Per-word timing. */
    val words: List<TvLrcWord> = emptyList(),
)
