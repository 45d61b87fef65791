/*
 * Turns shelf scroll events into rate-limited haptic ticks, using a timestamp state that the
 * caller owns.
 */
package com.obdenix.music.ui.tv

import androidx.compose.runtime.MutableLongState
import com.obdenix.music.ui.theme.CicadaHaptics
import kotlinx.coroutines.flow.FlowCollector

/** Light haptic tick while a shelf scrolls, at most once every 120 ms. */
internal class TvShelfScrollHapticsCollector<T>(
    private val haptics: CicadaHaptics,
    private val lastFire: MutableLongState,
) : FlowCollector<Pair<Int, Boolean>> {
    override suspend fun emit(value: Pair<Int, Boolean>) {
        val (_, firstVisibleChanged) = value
        // Only emissions flagged as a change of first visible item count, and the Int is ignored.
        if (!firstVisibleChanged) return
        val now = System.currentTimeMillis()
        // The comparison is strictly greater: with lastFire at 1000, an emission at 1120 is
        // skipped and one at 1121 ticks.
        if (now - lastFire.longValue > 120L) {
            haptics.tick()
            lastFire.longValue = now
        }
    }
}
