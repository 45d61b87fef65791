/*
 * Maps the pointer's horizontal position across the element to a seek time. It reports that time
 * on the press and on every drag move until release, then waits for the next press.
 */
package com.obdenix.music.ui.tv

import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.drag
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerInputChange

internal suspend fun AwaitPointerEventScope.seekGesture(
    onSeek: (Float) -> Unit,
    durationF: Float,
) {
    while (true) {
        val down = awaitFirstDown(requireUnconsumed = false)
        // The width is floored at 1 so a zero-width layout cannot cause a division by zero.
        val width = size.width.toFloat().coerceAtLeast(1f)
        fun apply(change: PointerInputChange) {
            // For example, x = 150 on a width of 300 with durationF = 200 seeks to 100. Positions
            // past either edge clamp to 0 or to durationF.
            val frac = (change.position.x / width).coerceIn(0f, 1f)
            onSeek(frac * durationF)
        }

        apply(down)
        drag(down.id) { change ->
            apply(change)
            change.consume()
        }
    }
}
