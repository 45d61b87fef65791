package com.obdenix.music.ui.player

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween

suspend fun animateMacAlpha(macAlpha: Animatable<Float, AnimationVector1D>) {
    macAlpha.animateTo(
        1f,
        tween(
            durationMillis = 200,
            delayMillis    = 0,
            easing         = FastOutSlowInEasing
        )
    )
}
