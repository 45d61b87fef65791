package com.obdenix.music.audiofx

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HeadphoneEnhancementAudioProcessorTest {
    /**
     * TREBLE_HARSH lifts 1 kHz by about 1 dB and cuts 4 kHz by about 4 dB. The effect is switched
     * on after start, so its 20 ms fade-in is over in the measured second half of 100 ms.
     */
    @Test
    fun trebleHarshProfileLifts1kHzAndCuts4kHz() {
        fun gainDb(hz: Double): Double {
            val p = HeadphoneEnhancementAudioProcessor().apply { profile = HeadphoneProfile.TREBLE_HARSH }.start(2)
            p.enabled = true
            val input = sine(hz, FS / 10, 2, only = 0, amp = 0.1)
            return db(rms(p.process(input), 2, 0, FS / 20, FS / 10) / rms(input, 2, 0, FS / 20, FS / 10))
        }
        assertEquals(1.0, gainDb(1000.0), 0.5)
        assertEquals(-4.0, gainDb(4000.0), 0.5)
    }
}
