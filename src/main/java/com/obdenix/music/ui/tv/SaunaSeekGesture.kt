/*
 * Turns each press and drag on the bar into seek calls that map touch x across the bar's width to
 * a position from 0 to dur.
 */
package com.obdenix.music.ui.tv

import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.drag
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerInputChange
import kotlin.ranges.coerceAtLeast
import kotlin.ranges.coerceIn

/** Press-drag on the progress line seeks at absolute touch-x positions. */
internal suspend fun AwaitPointerEventScope.saunaSeekGesture(
    dur: Float,
    onSeek: (Float) -> Unit,
) {
    while (true) {
        val down = awaitFirstDown(requireUnconsumed = false)
        // Width is read once per press and floored at 1, so a zero-width bar never divides by
        // zero.
        val width = size.width.toFloat().coerceAtLeast(1f)
        applySeek(down, dur, width, onSeek)
        drag(down.id) { change ->
            applySeek(change, dur, width, onSeek)
            change.consume()
        }
    }
}

private fun applySeek(
    change: PointerInputChange,
    dur: Float,
    width: Float,
    onSeek: (Float) -> Unit,
) {
    // For example, x 150 on width 300 with dur 200 seeks to 100, and touches past either edge
    // clamp to 0 or dur.
    onSeek((change.position.x / width).coerceIn(0f, 1f) * dur)
}
