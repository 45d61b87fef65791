package com.obdenix.music.audiofx

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SpatialAudioProcessorTest {
    /**
     * A left-only tone also reaches the right ear, shadowed by the head. Switched on after start,
     * the 25 ms fade-in is over in the measured second half of 100 ms.
     */
    @Test
    fun leftToneReachesTheRightEarShadowed() {
        val p = SpatialAudioProcessor().apply { depth = 0f }.start(2)
        p.enabled = true
        val out = p.process(sine(2000.0, FS / 10, 2, only = 0))
        val ratio = rms(out, 2, 1, FS / 20, FS / 10) / rms(out, 2, 0, FS / 20, FS / 10)
        assertTrue(ratio in 0.1..0.7)
    }

    @Test
    fun monoInputIsSpatialisedNotPassedThrough() {
        val p = SpatialAudioProcessor().apply { enabled = true }.start(1)
        val input = sine(2000.0, FS / 10, 1, amp = 0.1)
        val out = p.process(input)
        assertEquals(input.size, out.size)
        val diff = ShortArray(input.size) { (out[it] - input[it]).toShort() }
        assertTrue(rms(diff, 1, 0, 0, FS / 10) > 0.1 * rms(input, 1, 0, 0, FS / 10))
    }

    /** The room adds a tail after the tone, not the dry signal a second time while it plays. */
    @Test
    fun roomAddsATailButNotLevel() {
        fun run(room: Float) = SpatialAudioProcessor().apply { enabled = true; depth = room }.start(2)
            .process(sine(1000.0, FS / 10, 2, silence = FS / 10))
        val dry = run(0f)
        val wet = run(0.25f)
        val level = db(rms(wet, 2, 0, FS / 20, FS / 10) / rms(dry, 2, 0, FS / 20, FS / 10))
        assertEquals(0.0, level, 0.5)
        assertTrue(rms(wet, 2, 0, FS * 11 / 100, FS / 5) > 1e-3)
    }
}
