/*
 * Serializable holder pairing custom parametric EQ bands with a preamp defaulting to 0.0.
 */
package com.obdenix.music.audiofx

import com.obdenix.music.eq.data.ParametricEQBand
import kotlinx.serialization.Serializable

@Serializable
data class CicadaImmersiveCustomBands(
    val bands: List<ParametricEQBand>,
    val preamp: Double = 0.0,
)
