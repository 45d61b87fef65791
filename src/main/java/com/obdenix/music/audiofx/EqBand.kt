package com.obdenix.music.audiofx

/** A single EQ band: frequency (Hz), gain (dB) and Q. */
data class EqBand(val freq: Float, val gainDb: Float, val q: Float = 1.1f)
