/*
 * Press-animation tokens: press and release durations plus a 0.98 pressed scale.
 */
package com.obdenix.music.ui.theme

object CicadaPress {
    const val PressDuration = 120
    const val ReleaseDuration = 180
    const val PressScale = 0.98f
}
