/*
 * Defines named reverb settings; each entry supplies the decay, damping, wet mix and low-cut
 * frequency that ReverbAudioProcessor passes to ReverbCore. fromName maps a stored enum name back
 * to its entry, returning SMALL_ROOM for null or unknown names.
 */
package com.obdenix.music.audiofx

enum class ReverbPreset(
    val label: String,
    val decaySeconds: Float,
    val damping: Float,
    val wetMix: Float,
    val bassCutHz: Float
) {
    SMALL_ROOM("Small Room", 0.4f, 0.6f, 0.20f, 200f),
    MEDIUM_ROOM("Medium Room", 0.8f, 0.55f, 0.26f, 185f),
    LARGE_ROOM("Large Room", 1.2f, 0.5f, 0.32f, 175f),
    MEDIUM_HALL("Medium Hall", 1.8f, 0.42f, 0.34f, 170f),
    LARGE_HALL("Large Hall", 2.4f, 0.38f, 0.38f, 160f),
    PLATE("Plate", 1.2f, 0.25f, 0.30f, 190f),
    CUSTOM("Custom", 1.0f, 0.5f, 0.30f, 170f);

    companion object {
        fun fromName(name: String?) = entries.firstOrNull { it.name == name } ?: SMALL_ROOM
    }
}
