/*
 * Preset groupings, each constant carrying the label text shown for its category.
 */
package com.obdenix.music.audiofx

enum class CicadaProfileCategory(val label: String) {
    SIGNATURE("Signature"),
    MUSIC("Music"),
    MEDIA("Media"),
    SPATIAL("Spatial"),
    CUSTOM("Custom"),
}
