package com.obdenix.music.ui.liquid

/**
 * The user's "Liquid Glass" settings: lens refraction and its height in dp, blur (frost), colour
 * vibrancy and the surface tint's alpha.
 */
data class GlassSettings(
    val distortionDp: Float = 60f,
    val distortionHeightDp: Float = 14f,
    val frost: Float = 6f,
    val vibrancy: Boolean = true,
    val surfaceTint: Float = 0.35f,
)
