package com.obdenix.music.ui.player

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween

suspend fun animateMacBlur(macBlur: Animatable<Float, AnimationVector1D>) {
    macBlur.animateTo(
        0f,
        tween(
            durationMillis = 280,
            delayMillis    = 0,
            easing         = FastOutSlowInEasing
        )
    )
}
