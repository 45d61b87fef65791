/*
 * Turns a press and drag on a horizontal track into volume fractions from 0 to 1. It reports the
 * first touch, then each pressed move, until every pointer lifts.
 */
package com.obdenix.music.ui.player

import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import kotlin.ranges.coerceIn

/** Normalized position along a horizontal track; returns when the gesture ends after release. */
private suspend fun AwaitPointerEventScope.paintColorVolumeGesture(onVolumeChange: (Float) -> Unit) {
    // Clamps x to the track width and then divides, so x=150 on a 100-wide track gives 1.
    fun Offset.normalizedVolume(): Float = (x.coerceIn(0f, size.width.toFloat()) / size.width).coerceIn(0f, 1f)
    val down = awaitFirstDown(requireUnconsumed = false)
    onVolumeChange(down.position.normalizedVolume())
    down.consume()
    while (true) {
        val event = awaitPointerEvent()
        val change = event.changes.firstOrNull() ?: break
        if (change.pressed) {
            onVolumeChange(change.position.normalizedVolume())
            change.consume()
        }
        if (event.changes.none { it.pressed }) break
    }
}
