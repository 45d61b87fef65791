package com.obdenix.music.audiofx

import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class EightDAudioProcessorTest {
    /** At 1 Hz a left-only tone is panned hard right a quarter second in and hard left at 0.75 s. */
    @Test
    fun leftOnlyToneTurnsRoundToTheRightEarAndBack() {
        val p = EightDAudioProcessor().apply { enabled = true; rotationSpeedHz = 1f }.start(2)
        val out = p.process(sine(1000.0, FS, 2, only = 0))
        val right = FS / 5 until FS * 3 / 10
        val left = FS * 7 / 10 until FS * 4 / 5
        assertTrue(rms(out, 2, 1, right.first, right.last) > 4 * rms(out, 2, 0, right.first, right.last))
        assertTrue(rms(out, 2, 0, left.first, left.last) > 4 * rms(out, 2, 1, left.first, left.last))
    }
}
