/*
 * Data class holding seven float engine parameters, each zero by default; unlike
 * CicadaCustomProfile, it is not marked @Serializable.
 */
package com.obdenix.music.audiofx

data class CicadaEngineParams(
    val bass: Float = 0f,
    val clarity: Float = 0f,
    val richness: Float = 0f,
    val dynamics: Float = 0f,
    val transient: Float = 0f,
    val stereo: Float = 0f,
    val loudness: Float = 0f,
)
