/*
 * Holds seven audio effects, each an on/off flag paired with an amount, all disabled by default.
 */
package com.obdenix.music.audiofx

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so decoding input that omits a field uses that default instead of
 * failing.
 */
@Serializable
data class CicadaAdvancedSettings(
    val bassEnabled: Boolean = false,
    val bassAmount: Float = 0.6f,

    val clarityEnabled: Boolean = false,
    val clarityAmount: Float = 0.6f,

    val richnessEnabled: Boolean = false,
    val richnessAmount: Float = 0.5f,

    val dynamicsEnabled: Boolean = false,
    val dynamicsAmount: Float = 0.5f,

    val transientEnabled: Boolean = false,
    val transientAmount: Float = 0.5f,

    val stereoEnabled: Boolean = false,
    val stereoAmount: Float = 0.6f,

    val loudnessEnabled: Boolean = false,
    val loudnessAmount: Float = 0.5f,
)
