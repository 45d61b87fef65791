package com.obdenix.music.ui.player

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.spring

suspend fun animateMacScale(macScale: Animatable<Float, AnimationVector1D>) {
    macScale.animateTo(
        1f,
        spring(
            dampingRatio       = 0.72f,
            stiffness          = 400f
        )
    )
}
