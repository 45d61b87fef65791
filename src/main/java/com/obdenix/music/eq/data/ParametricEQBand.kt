package com.obdenix.music.eq.data

import kotlinx.serialization.Serializable

/** One peaking band of the parametric EQ: centre frequency (Hz), gain (dB) and Q. */
@Serializable
data class ParametricEQBand(
    val frequency: Double,
    val gain: Double,
    val q: Double,
)
