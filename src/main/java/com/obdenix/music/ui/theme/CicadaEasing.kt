package com.obdenix.music.ui.theme

import androidx.compose.animation.core.CubicBezierEasing
import androidx.compose.animation.core.Easing
import androidx.compose.animation.core.FastOutSlowInEasing

/**
 * Hero's control points keep y at 1, so travel never overshoots the target. Motion is front-loaded
 * and settles slowly.
 */
object CicadaEasing {
    /** Standard interface movement. */
    val Standard: Easing = FastOutSlowInEasing

    /** An entering layer arrives quickly and settles gently. */
    val Entering: Easing =
        androidx.compose.animation.core.EaseOut

    /** An exiting layer departs with less ceremony than it arrived. */
    val Exiting: Easing =
        androidx.compose.animation.core.EaseIn

    /** Emphasized travel for hero transitions. */
    val Hero: Easing = CubicBezierEasing(0.22f, 1f, 0.36f, 1f)
}
