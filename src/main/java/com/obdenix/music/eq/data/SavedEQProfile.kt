package com.obdenix.music.eq.data

import kotlinx.serialization.Serializable

/** A stored EQ profile: its bands and preamp (dB), with who made it. */
@Serializable
data class SavedEQProfile(
    val id: String,
    val name: String,
    val displayName: String,
    val bands: List<ParametricEQBand>,
    val preamp: Double,
    val creator: String,
    val creatorGithub: String,
    val isCustom: Boolean,
)
