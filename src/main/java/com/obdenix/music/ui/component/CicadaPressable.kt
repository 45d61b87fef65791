/*
 * Turns the caller's pressed state into an animated shrink and, optionally, a haptic click when a
 * press starts.
 */
package com.obdenix.music.ui.component

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer

import com.obdenix.music.ui.theme.CicadaEasing
import com.obdenix.music.ui.theme.CicadaHaptics

/** Cicada press feedback: scale-down + (optional) haptic on press. */
@Composable
fun Modifier.cicadaPressable(
    interactionSource: MutableInteractionSource,
    haptics: CicadaHaptics,
    hapticOnPress: Boolean = true,
    pressScale: Float = 0.98f,
): Modifier {
    // The same source must be attached to the clickable that receives touches, or this never
    // reports pressed.
    val pressed by interactionSource.collectIsPressedAsState()
    // Shrinks in 120 ms, recovers in 180 ms; the default 0.98 draws a 100 dp button at 98 dp.
    val scale by animateFloatAsState(
        targetValue = if (pressed) pressScale else 1f,
        animationSpec = tween(
            durationMillis = if (pressed) 120 else 180,
            easing = CicadaEasing.Standard,
        ),
        label = "cicadaPressScale",
    )
    if (hapticOnPress) {
        // Restarts on each change of pressed, so it clicks only when a press begins.
        LaunchedEffect(pressed) {
            if (pressed) haptics.click()
        }
    }
    // Scaling here changes drawing only, not layout size or touch bounds.
    return this.graphicsLayer {
        scaleX = scale
        scaleY = scale
    }
}
