/*
 * One lyric word with its start and end times in milliseconds.
 */
package com.obdenix.music.ui.tv

internal data class TvLrcWord(val text: String, val timeMs: Long, val endMs: Long)
