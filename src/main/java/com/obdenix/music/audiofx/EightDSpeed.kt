/*
 * Three fixed rotation rates; fromName matches the enum name exactly and falls back to NORMAL.
 */
package com.obdenix.music.audiofx

/** Rotation speed presets for [EightDAudioProcessor]. */
enum class EightDSpeed(val label: String, val hz: Float) {
    SLOW("Slow", 0.08f),
    NORMAL("Normal", 0.15f),
    FAST("Fast", 0.25f);

    companion object {
        fun fromName(name: String?): EightDSpeed = entries.firstOrNull { it.name == name } ?: NORMAL
    }
}
