package com.obdenix.music.audiofx

import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CicadaImmersiveAudioProcessorTest {
    /**
     * The first preset's bass enhancement lifts a 60 Hz tone. Switched on after start, the 25 ms
     * fade-in is over in the measured second half of 100 ms.
     */
    @Test
    fun presetBassLiftsALowTone() {
        val p = CicadaImmersiveAudioProcessor().start(2)
        p.params = CicadaImmersivePresets.byId(null).toEngineParams(1f)
        p.enabled = true
        val input = sine(60.0, FS / 10, 2)
        val gain = db(rms(p.process(input), 2, 0, FS / 20, FS / 10) / rms(input, 2, 0, FS / 20, FS / 10))
        assertTrue(gain > 2.0)
    }
}
