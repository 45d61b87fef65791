/*
 * Serializable profile that pairs an id, a name and a preset id with advanced settings, which
 * default to a new CicadaAdvancedSettings.
 */
package com.obdenix.music.audiofx

import kotlinx.serialization.Serializable

@Serializable
data class CicadaCustomProfile(
    val id: String,
    val name: String,
    val presetId: String,
    val advanced: CicadaAdvancedSettings = CicadaAdvancedSettings(),
)
