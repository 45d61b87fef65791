package com.obdenix.music.ui.tv

import androidx.compose.runtime.MutableFloatState
import androidx.compose.ui.input.pointer.AwaitPointerEventScope

/**
 * Parallax tilt: maps the pointer position within the tile to a small
 * rotation. Any pressed pointer keeps the tilt; with none pressed it
 * resets to zero.
 */
internal suspend fun AwaitPointerEventScope.trackSaunaTileTilt(
    tiltX: MutableFloatState,
    tiltY: MutableFloatState,
) {
    while (true) {
        val event = awaitPointerEvent()
        val change = event.changes.firstOrNull() ?: continue
        // Clamping to 1 avoids dividing by zero before the tile has a size.
        val w = size.width.toFloat().coerceAtLeast(1f)
        val h = size.height.toFloat().coerceAtLeast(1f)
        // Runs from -1 at the left edge to 1 at the right; x=75 of width 100 gives 0.5.
        val nx = (change.position.x / w - 0.5f) * 2f
        val ny = (change.position.y / h - 0.5f) * 2f
        if (change.pressed || event.changes.any { it.pressed }) {
            tiltX.floatValue = -ny * 2.2f
            tiltY.floatValue = nx * 2.8f
        } else {
            tiltX.floatValue = 0f
            tiltY.floatValue = 0f
        }
    }
}
