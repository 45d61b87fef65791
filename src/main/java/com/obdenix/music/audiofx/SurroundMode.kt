/*
 * Chooses the speaker weighting and angle widening the surround processor applies.
 */
package com.obdenix.music.audiofx

enum class SurroundMode {
    SURROUND_7_1,
    VIRTUAL_3D,
}
