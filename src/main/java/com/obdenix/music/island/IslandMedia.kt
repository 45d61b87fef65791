package com.obdenix.music.island

import android.graphics.Bitmap

/** Immutable snapshot of the currently playing track for the island UI. */
data class IslandMedia(
    val title: String = "",
    val artist: String = "",
    val artwork: Bitmap? = null,
    val playing: Boolean = false,
    val positionMs: Long = 0L,
    val durationMs: Long = 0L,
)
