/*
 * Runs MusicService's audio processor chain through a media3 AudioProcessingPipeline and checks
 * that effect and equaliser settings change the PCM it puts out, and that the profile repository
 * handles saving over and deleting the active profile. Before each test the equaliser service, the
 * profile repository and the five effect controllers are built and assigned to the service's
 * fields. installControllers registers an entry point on the test application's component before
 * it builds the immersive controller. Settings stored during a test are cleared afterwards.
 */
package com.obdenix.music.playback

import android.app.Application
import androidx.media3.common.C
import androidx.media3.common.audio.AudioProcessingPipeline
import androidx.media3.common.audio.AudioProcessor
import androidx.test.core.app.ApplicationProvider
import com.google.common.collect.ImmutableList
import com.obdenix.music.audiofx.CicadaImmersiveController
import com.obdenix.music.audiofx.FS
import com.obdenix.music.audiofx.HeadphoneEnhancementController
import com.obdenix.music.audiofx.SoundEffectsController
import com.obdenix.music.audiofx.SpatialAudioController
import com.obdenix.music.audiofx.SurroundController
import com.obdenix.music.audiofx.db
import com.obdenix.music.audiofx.rms
import com.obdenix.music.audiofx.sine
import com.obdenix.music.di.CicadaAudioEntryPoint
import com.obdenix.music.eq.EqualizerService
import com.obdenix.music.eq.data.EQProfileRepository
import com.obdenix.music.eq.data.ParametricEQBand
import com.obdenix.music.eq.data.SavedEQProfile
import dagger.hilt.internal.GeneratedComponent
import dagger.hilt.internal.GeneratedComponentManager
import java.nio.ByteBuffer
import java.nio.ByteOrder
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

// Stands in for the Hilt application: its component answers the audio entry point the controllers look up.
class EffectsTestApp : Application(), GeneratedComponentManager<Any> {
    /**
     * Assigned by installControllers; reading it before then throws, so the component must be
     * installed before anything looks up the entry point.
     */
    lateinit var component: Any

    override fun generatedComponent() = component
}

/**
 * The five effect controllers as the app's graph holds them, this app's component answering them as the
 * audio entry point (set before the immersive controller is built, which looks the others up).
 */
fun EffectsTestApp.installControllers(
    equalizer: EqualizerService = EqualizerService(),
    repository: EQProfileRepository = EQProfileRepository(this),
): CicadaAudioEntryPoint {
    // lateinit because the entry point's getter must exist before the controller it returns does;
    // the getter reads it only when called, after the assignment below.
    lateinit var immersive: CicadaImmersiveController
    val soundEffects = SoundEffectsController(this)
    val spatial = SpatialAudioController(this)
    val surround = SurroundController(this)
    val headphone = HeadphoneEnhancementController(this)
    // Each getter returns the one instance made here, so the service and any controller that looks
    // the others up see the same objects.
    val entryPoint = object : CicadaAudioEntryPoint, GeneratedComponent {
        override fun cicadaImmersiveController() = immersive
        override fun soundEffectsController() = soundEffects
        override fun spatialAudioController() = spatial
        override fun surroundController() = surround
        override fun headphoneEnhancementController() = headphone
    }
    component = entryPoint
    immersive = CicadaImmersiveController(this, equalizer, repository)
    return entryPoint
}

@RunWith(RobolectricTestRunner::class)
@Config(application = EffectsTestApp::class)
class EffectsChainTest {
    private val app: EffectsTestApp = ApplicationProvider.getApplicationContext()
    /**
     * Made with its constructor rather than started; the fields the chain reads are assigned in
     * buildControllers.
     */
    private val service = MusicService()

    // What the app stored (on the main thread too) goes, so later tests start clean.
    @After
    fun clearStoredSettings() {
        clearSettings(app)
    }

    @Before
    fun buildControllers() {
        service.equalizerService = EqualizerService()
        service.eqProfileRepository = EQProfileRepository(app)
        val controllers = app.installControllers(service.equalizerService, service.eqProfileRepository)
        service.cicadaImmersiveController = controllers.cicadaImmersiveController()
        service.soundEffectsController = controllers.soundEffectsController()
        service.spatialAudioController = controllers.spatialAudioController()
        service.surroundController = controllers.surroundController()
        service.headphoneEnhancementController = controllers.headphoneEnhancementController()
    }

    // The service's chain run as the sink runs it, on 100 ms of a stereo 1 kHz sine.
    private fun AudioProcessingPipeline.run(input: ShortArray): ShortArray {
        // A direct buffer in native byte order, two bytes per 16-bit sample, to match the
        // PCM_16BIT format the pipeline is configured with.
        val buffer = ByteBuffer.allocateDirect(input.size * 2).order(ByteOrder.nativeOrder())
        input.forEach { buffer.putShort(it) }
        buffer.flip()
        val out = mutableListOf<Short>()
        // queueInput may take only part of the buffer, so the loop feeds and drains in turns until
        // the input is used up.
        while (buffer.hasRemaining()) {
            queueInput(buffer)
            val o = getOutput()
            while (o.hasRemaining()) out += o.short
        }
        return out.toShortArray()
    }

    /**
     * A new pipeline over the service's current processor list; configure followed by flush makes
     * it ready for 16-bit stereo at FS.
     */
    private fun pipeline() = AudioProcessingPipeline(ImmutableList.copyOf(service.createAudioProcessorChain().audioProcessors)).apply {
        configure(AudioProcessor.AudioFormat(FS, 2, C.ENCODING_PCM_16BIT))
        flush()
    }

    /**
     * FS / 10 frames is 100 ms at any sample rate.
     */
    private val input = sine(1000.0, FS / 10, 2)

    // Level of what the chain added or removed, against the input, over the second half.
    private fun changeDb(out: ShortArray): Double {
        // Sample-by-sample difference; out must be at least as long as the input or the indexing
        // fails.
        val diff = ShortArray(input.size) { (out[it] - input[it]).toShort() }
        return db(rms(diff, 2, 0, FS / 20, FS / 10) / rms(input, 2, 0, FS / 20, FS / 10))
    }

    @Test
    fun switchingReverbOnChangesThePcmTheChainPutsOut() {
        val chain = pipeline()
        // With nothing enabled the chain must leave the sine nearly untouched: the difference lies
        // more than 60 dB below it.
        assertTrue(changeDb(chain.run(input)) < -60)
        // The same pipeline is reused, so the setting must reach processors already in the chain,
        // not only newly built ones.
        service.soundEffectsController.setReverbEnabled(true)
        assertTrue(changeDb(chain.run(input)) > -20)
    }

    @Test
    fun savedEqProfileLiftsItsBand() {
        val chain = pipeline()
        // One band at 1000 Hz, the test tone's frequency, carrying 6.0, with a preamp of 0.0, so
        // the output should measure 6 dB above the input within 0.3 dB.
        val profile = SavedEQProfile("lift", "lift", "Lift 1 kHz", listOf(ParametricEQBand(1000.0, 6.0, 1.0)), 0.0, "me", "", true)
        service.equalizerService.applyProfile(profile)
        val out = chain.run(input)
        assertEquals(6.0, db(rms(out, 2, 0, FS / 20, FS / 10) / rms(input, 2, 0, FS / 20, FS / 10)), 0.3)
    }

    @Test
    fun deletingTheActiveProfileLeavesNoneActive() = runBlocking {
        val repository = service.eqProfileRepository
        val profile = SavedEQProfile("p1", "p1", "One", emptyList(), -2.0, "me", "", true)
        repository.saveProfile(profile)
        // Saving the same id again replaces the first copy, so only the -3.0 preamp is listed.
        repository.saveProfile(profile.copy(preamp = -3.0))
        repository.setActiveProfile("p1")
        assertEquals(listOf(-3.0), repository.getAllProfiles().map { it.preamp })
        assertEquals("p1", repository.getActiveProfile()?.id)
        // The deleted profile was the active one; afterwards getActiveProfile returns null.
        repository.deleteProfile("p1")
        assertNull(repository.getActiveProfile())
    }
}
