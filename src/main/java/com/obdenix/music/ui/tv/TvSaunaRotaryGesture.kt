/*
 * Turns touches on a round control into a volume fraction. On the press and on each drag move, the
 * pointer's angle around the control's center is mapped onto 0..1. The result is written to
 * dragVol first and then passed to onVolume. After each drag ends, the loop waits for the next
 * press.
 */
package com.obdenix.music.ui.tv

import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.drag
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerInputChange

internal suspend fun AwaitPointerEventScope.rotaryGesture(
    onVolume: (Float) -> Unit,
    dragVol: MutableState<Float>,
) {
    while (true) {
        // requireUnconsumed = false lets a press that was already consumed elsewhere still start a
        // gesture.
        val down = awaitFirstDown(requireUnconsumed = false)
        val width = size.width.toFloat().coerceAtLeast(1f)

        fun apply(change: PointerInputChange) {
            val cx = size.width / 2f
            val cy = size.height / 2f
            // atan2 gives the angle in screen coordinates, with y pointing down, in -180..180.
            // Negative values are shifted into 0..360. For example, a pointer left of center gives
            // 180°, which maps to (180 − 45) / 270 = 0.5. A pointer right of center gives 0°,
            // which clamps to 0.
            val deg =
                Math.toDegrees(
                    Math.atan2(
                        (change.position.y - cy).toDouble(),
                        (change.position.x - cx).toDouble(),
                    ),
                ).let { if (it < 0) it + 360.0 else it }
            // Map the arc from 45° to 315° onto 0..1.
            val frac = (((deg - 45.0) / 270.0).coerceIn(0.0, 1.0)).toFloat()
            dragVol.value = frac
            onVolume(frac)
        }

        apply(down)
        drag(down.id) { change ->
            apply(change)
            // Consuming each move keeps other pointer handlers from also acting on this drag.
            change.consume()
        }
    }
}
