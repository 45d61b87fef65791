/*
 * Holds a named reverb preset as an immutable record of four floats, serializable through
 * kotlinx.serialization.
 */
package com.obdenix.music.audiofx

import kotlinx.serialization.Serializable

@Serializable
data class SavedReverbPreset(
    val name: String,
    val roomSize: Float,
    val damping: Float,
    val wet: Float,
    val bassCutHz: Float
)
