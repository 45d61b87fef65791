/*
 * Integer motion durations; by value, Expansion (320) falls between Emphasis (280) and Hero (380).
 */
package com.obdenix.music.ui.theme

/**
 * The app’s motion timing scale.
 */
object CicadaDuration {
    const val Micro = 100
    const val Press = 120
    const val Fast = 160
    const val Expansion = 320
    const val Standard = 220
    const val Emphasis = 280
    const val Hero = 380
}
