/*
 * Turns a press and drag on a horizontal track into seek positions as percentages from 0 to 100.
 * It sends the first touch, then each pressed move, until all pointers lift.
 */
package com.obdenix.music.ui.player

import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import kotlin.ranges.coerceIn

/** Touch on the track at (0 .. size.width); seek to % along the bar. */
private suspend fun AwaitPointerEventScope.seekablePixelProgressBarSeekGesture(onSeek: (Float) -> Unit) {
    fun Offset.percentSeek(): Float =
        (x.coerceIn(0f, size.width.toFloat()) / size.width).coerceIn(0f, 1f) * 100f
    val down = awaitFirstDown(requireUnconsumed = false)
    onSeek(down.position.percentSeek())
    down.consume()
    while (true) {
        val event = awaitPointerEvent()
        // An event with no changes also ends the gesture.
        val change = event.changes.firstOrNull() ?: break
        if (change.pressed) {
            onSeek(change.position.percentSeek())
            change.consume()
        }
        if (event.changes.none { it.pressed }) break
    }
}
