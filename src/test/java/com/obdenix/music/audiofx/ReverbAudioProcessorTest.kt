package com.obdenix.music.audiofx

import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ReverbAudioProcessorTest {
    /** A large hall still rings 100..200 ms after a quarter-second tone stops. */
    @Test
    fun hallLeavesATailAfterTheToneStops() {
        val p = ReverbAudioProcessor().apply { enabled = true; preset = ReverbPreset.LARGE_HALL }.start(2)
        val out = p.process(sine(440.0, FS / 4, 2, silence = FS / 4))
        val tone = rms(out, 2, 0, 0, FS / 4)
        val tail = rms(out, 2, 0, FS * 7 / 20, FS * 9 / 20)
        assertTrue(tail > tone / 30)
    }
}
