/*
 * Checks that choosing an immersive preset on the screen drives the audio engine. A rule installs
 * the app's controllers around a shared EqualizerService and registers ComponentActivity for the
 * compose rule. The test attaches a processor to the controller, enables it, and records the
 * processor's parameters and 100 ms of output. It then taps a different preset and checks that the
 * controller's preset, the processor's bass parameter, the processed PCM and the equalizer's
 * active profile all follow.
 */
package com.obdenix.music.ui.screens.cicada

import android.content.ComponentName
import androidx.activity.ComponentActivity
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.media3.common.C
import androidx.media3.common.audio.AudioProcessor
import androidx.navigation.compose.rememberNavController
import androidx.test.core.app.ApplicationProvider
import com.obdenix.music.LocalNavController
import com.obdenix.music.audiofx.CicadaImmersiveAudioProcessor
import com.obdenix.music.audiofx.CicadaImmersiveController
import com.obdenix.music.audiofx.CicadaImmersivePresets
import com.obdenix.music.audiofx.FS
import com.obdenix.music.audiofx.sine
import com.obdenix.music.eq.EqualizerService
import com.obdenix.music.playback.EffectsTestApp
import com.obdenix.music.playback.clearSettings
import com.obdenix.music.playback.installControllers
import com.obdenix.music.playback.pumpingMainLooper
import java.nio.ByteBuffer
import java.nio.ByteOrder
import kotlinx.coroutines.delay
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = EffectsTestApp::class)
class CicadaImmersiveScreenTest {
    private val app: EffectsTestApp = ApplicationProvider.getApplicationContext()
    /**
     * Set by the rule's before(), which runs ahead of every test.
     */
    private lateinit var immersive: CicadaImmersiveController
    /**
     * Handed to installControllers, so the test can read the profile the preset saves.
     */
    private val equalizer = EqualizerService()

    /**
     * Order 0 runs this before the compose rule, which needs the activity registered and the
     * controllers installed.
     */
    @get:Rule(order = 0)
    val controllers = object : ExternalResource() {
        override fun before() {
            shadowOf(app.packageManager).addActivityIfNotPresent(ComponentName(app, ComponentActivity::class.java))
            immersive = app.installControllers(equalizer).cicadaImmersiveController()
        }
    }

    @get:Rule(order = 1)
    val compose = createComposeRule()

    // The chosen preset is stored, and saved as the active EQ profile.
    @After
    fun restoreSettings() {
        clearSettings(app)
    }

    // 100 ms of a stereo 1 kHz sine through the processor the controller drives.
    private fun CicadaImmersiveAudioProcessor.run(): ShortArray {
        // Stereo 16-bit PCM at FS; flush is called after configure so the new format takes effect
        // before input is queued.
        configure(AudioProcessor.AudioFormat(FS, 2, C.ENCODING_PCM_16BIT))
        flush()
        // FS / 10 frames at FS per second gives 100 ms, two channels per frame.
        val input = sine(1000.0, FS / 10, 2)
        // Two bytes per 16-bit sample, in native order.
        val buffer = ByteBuffer.allocateDirect(input.size * 2).order(ByteOrder.nativeOrder())
        input.forEach { buffer.putShort(it) }
        buffer.flip()
        val out = mutableListOf<Short>()
        // Queues the input and drains each output buffer until all input is consumed.
        while (buffer.hasRemaining()) {
            queueInput(buffer)
            val o = getOutput()
            while (o.hasRemaining()) out += o.short
        }
        return out.toShortArray()
    }

    @Test
    fun selectingAPresetSetsTheEngineAndChangesThePcm() {
        val processor = CicadaImmersiveAudioProcessor()
        immersive.attach(processor)
        immersive.setEnabled(true)
        // Its stored switch and EQ profile are written before the engine is told.
        pumpingMainLooper { while (!processor.enabled) delay(20) }
        compose.setContent { CompositionLocalProvider(LocalNavController provides rememberNavController()) { CicadaImmersiveScreen() } }
        compose.waitForIdle()
        // Parameters before the tap, compared afterwards.
        val before = processor.params
        val pcmBefore = processor.run()
        // The first preset whose id differs from the current one, so the tap is bound to change
        // something.
        val preset = CicadaImmersivePresets.all.first { it.id != immersive.presetId.value }
        compose.onAllNodesWithText(preset.name).onFirst().performClick()
        // The processor's parameters change asynchronously after the tap.
        compose.waitUntil(5_000) { processor.params != before }
        assertEquals(preset.id, immersive.presetId.value)
        // The bass must equal the preset's engine parameters at the current intensity.
        assertEquals(preset.toEngineParams(immersive.intensity.value).bass, processor.params.bass)
        // The same sine must now come out different.
        assertFalse(pcmBefore.contentEquals(processor.run()))
        assertNotEquals(before, processor.params)
        // Likewise the preset is stored and saved as the active EQ profile before it reaches the equalizer.
        pumpingMainLooper { while (equalizer.profile.value?.id != preset.id) delay(20) }
    }
}
