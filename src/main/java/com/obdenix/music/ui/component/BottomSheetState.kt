/*
 * Holds the player sheet's open fraction in an Animatable and moves it with the theme's expansion
 * tween. rememberBottomSheetState keeps one such state per composition, starting collapsed.
 */
package com.obdenix.music.ui.component

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Stable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import com.obdenix.music.ui.theme.CicadaDuration
import com.obdenix.music.ui.theme.CicadaEasing

/** Where the player sheet stands: [progress] is 0 while collapsed into the dock and 1 when fully open. */
@Stable
class BottomSheetState(
    private val animatable: Animatable<Float, AnimationVector1D>,
    private val coroutineScope: CoroutineScope,
) {
    val progress: Float get() = animatable.value

    fun expand() = animateTo(1f)

    fun collapse() = animateTo(0f)

    /**
     * Each call launches its own coroutine. Animatable cancels a running animation when a new one
     * starts, so collapsing mid-expand turns back from the current value.
     */
    private fun animateTo(target: Float) {
        coroutineScope.launch {
            animatable.animateTo(target, tween(CicadaDuration.Expansion, easing = CicadaEasing.Hero))
        }
    }
}

@Composable
fun rememberBottomSheetState(): BottomSheetState {
    val coroutineScope = rememberCoroutineScope()
    // The scope comes from the composition, so a running animation is cancelled when the
    // composition leaves.
    return remember { BottomSheetState(Animatable(0f), coroutineScope) }
}
