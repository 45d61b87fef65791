/*
 * Checks that ReverbAudioProcessor keeps sounding after its input stops, for LARGE_HALL and for a
 * CUSTOM room with damping 0.
 */
package com.obdenix.music.audiofx

import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ReverbAudioProcessorTest {
    /** A large hall, and a custom room with no damping, still ring 100..200 ms after a quarter-second tone stops. */
    @Test
    fun hallLeavesATailAfterTheToneStops() {
        val hall = ReverbAudioProcessor().apply { enabled = true; preset = ReverbPreset.LARGE_HALL }.start(2)
        val undamped = ReverbAudioProcessor().apply { enabled = true; preset = ReverbPreset.CUSTOM }.start(2)
            .apply { applyCustom(roomSize = 2f, damping = 0f, wet = 0.5f, bassCutHz = 170f) }
        listOf(hall, undamped).forEach { p ->
            val out = p.process(sine(440.0, FS / 4, 2, silence = FS / 4))
            val tone = rms(out, 2, 0, 0, FS / 4)
            // Frames FS*7/20 to FS*9/20 are 350 to 450 ms, which is 100 to 200 ms after the tone
            // ends at 250 ms; a thirtieth of the tone's RMS is about -29.5 dB.
            val tail = rms(out, 2, 0, FS * 7 / 20, FS * 9 / 20)
            assertTrue(tail > tone / 30)
        }
    }
}
