package com.obdenix.music.audiofx

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import kotlin.math.abs

@RunWith(RobolectricTestRunner::class)
class Surround7_1AudioProcessorTest {
    /** The left input feeds the left speakers; with the side pairs turned up it stays on the left. */
    @Test
    fun leftInputStaysOnTheLeftWithLoudSides() {
        val sides = SurroundPresets.byId(null).copy(id = "sides", center = 0f, sides = 3f)
        val p = Surround7_1AudioProcessor().apply { enabled = true; preset = sides }.start(2)
        val out = p.process(sine(1000.0, FS / 10, 2, only = 0, amp = 0.05))
        val ratio = rms(out, 2, 0, FS / 20, FS / 10) / rms(out, 2, 1, FS / 20, FS / 10)
        assertTrue(ratio > 1.5)
    }

    /** With only FL and FR sounding, a click on the left reaches the left ear before the right. */
    @Test
    fun leftClickReachesTheNearEarFirst() {
        val front = SurroundPresets.byId(null).copy(id = "front", center = 0f, sides = 0f, sub = 0f, reverb = 0f)
        val p = Surround7_1AudioProcessor().apply { enabled = true; preset = front }.start(2)
        val out = p.process(ShortArray(200).also { it[0] = 16000 })
        fun peak(ch: Int) = (0 until 100).maxBy { abs(out[it * 2 + ch].toInt()) }
        assertTrue(peak(0) < peak(1))
    }

    @Test
    fun monoInputIsProcessedNotPassedThrough() {
        val p = Surround7_1AudioProcessor().apply { enabled = true }.start(1)
        val input = sine(1000.0, FS / 10, 1, amp = 0.1)
        val out = p.process(input)
        assertEquals(input.size, out.size)
        val diff = ShortArray(input.size) { (out[it] - input[it]).toShort() }
        assertTrue(rms(diff, 1, 0, 0, FS / 10) > 0.1 * rms(input, 1, 0, 0, FS / 10))
    }
}
