package com.obdenix.music.ui.theme

import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.ui.input.pointer.AwaitPointerEventScope

/**
 * Drag-to-seek gesture for media sliders. Treats a finger down/move as a seek to
 * the touched position (0–100%) and consumes each handled event.
 */
internal suspend fun AwaitPointerEventScope.seekOnDrag(onSeek: (Float) -> Unit) {
    // The down is taken even if already consumed, so seeking starts regardless of other handlers.
    awaitFirstDown(requireUnconsumed = false).also { down ->
        val x = down.position.x.coerceIn(0f, size.width.toFloat())
        // An x of 150 on a 300px width gives 50f.
        onSeek((x / size.width).coerceIn(0f, 1f) * 100f)
        down.consume()
    }
    while (true) {
        val event = awaitPointerEvent()
        val change = event.changes.firstOrNull() ?: break
        if (change.pressed) {
            val x = change.position.x.coerceIn(0f, size.width.toFloat())
            onSeek((x / size.width).coerceIn(0f, 1f) * 100f)
            change.consume()
        }
        // The gesture stops once all pointers lift.
        if (event.changes.none { it.pressed }) break
    }
}
