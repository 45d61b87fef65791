package com.obdenix.music.audiofx

/** Surround preset with its spatial and tonal levels. */
data class SurroundPreset(
    val id: String,
    val name: String,
    val description: String,
    val width: Float,
    val center: Float,
    val sides: Float,
    val bass: Float,
    val treble: Float,
    val reverb: Float,
    val sub: Float
)
