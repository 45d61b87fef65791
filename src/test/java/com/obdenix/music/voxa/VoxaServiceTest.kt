/*
 * Drives voice commands end to end under Robolectric. VoxaController.manualActivate asks for a
 * VoxaService start; the test hands that intent to a service it built itself, waits for a speech
 * recognizer to start listening, then feeds it a result through the shadow. The music fixture's
 * player must then follow the command. A second test presses and holds VoxaButton and checks that
 * a VoxaService start was requested.
 */
package com.obdenix.music.voxa

import android.Manifest
import android.content.Intent
import android.content.pm.ResolveInfo
import android.content.pm.ServiceInfo
import android.os.Bundle
import android.speech.RecognitionService
import android.speech.SpeechRecognizer
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performTouchInput
import androidx.test.core.app.ApplicationProvider
import com.obdenix.music.App
import com.obdenix.music.playback.MusicServiceFixture
import com.obdenix.music.playback.hostActivityRule
import com.obdenix.music.ui.component.VoxaButton
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSpeechRecognizer

@RunWith(RobolectricTestRunner::class)
class VoxaServiceTest {
    private val app: App = ApplicationProvider.getApplicationContext()
    private val music = MusicServiceFixture(app)
    /**
     * Created but not started; say starts it with the intent that manualActivate asked for.
     */
    private val voxa = Robolectric.buildService(VoxaService::class.java).create()

    @get:Rule(order = 0)
    val hostActivity = hostActivityRule(app)

    @get:Rule(order = 1)
    val compose = createComposeRule()

    @After
    fun release() {
        voxa.destroy()
        music.release()
    }

    /** The mic button starts a command session, and the phone's recognizer hears [words]. */
    private fun say(words: String) {
        // Kept so the wait below can tell a recognizer created by this command session from one
        // left over by an earlier call.
        val before = ShadowSpeechRecognizer.getLatestSpeechRecognizer()
        assertTrue(VoxaController.manualActivate(app))
        // The player starts itself as it plays: the command session is the Voxa start among them.
        val start = generateSequence { shadowOf(app).nextStartedService }.first { it.component?.className == VoxaService::class.java.name }
        voxa.withIntent(start).startCommand(0, 1)
        // Waits up to 20 s for a recognizer other than the earlier one that has received a
        // recognizer intent, meaning listening has begun.
        music.idleUntil(20_000) {
            ShadowSpeechRecognizer.getLatestSpeechRecognizer()
                .let { it != null && it !== before && shadowOf(it).lastRecognizerIntent != null }
        }
        // Delivers the words as the single recognition result.
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(
            Bundle().apply { putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, arrayListOf(words)) }
        )
    }

    @Test
    fun spokenCommandsPlayAndPauseTheSong() {
        // A recognition service, on-device recognition and the microphone permission are set up so
        // a recognizer can be created and started.
        shadowOf(app.packageManager).addResolveInfoForIntent(
            Intent(RecognitionService.SERVICE_INTERFACE),
            ResolveInfo().apply { serviceInfo = ServiceInfo().apply { packageName = "com.example.speech"; name = "Recognizer" } },
        )
        ShadowSpeechRecognizer.setIsOnDeviceRecognitionAvailable(true)
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val player = music.service.player

        // "play tidewater" is expected to make the player play the track titled Tidewater.
        say("play tidewater")
        music.idleUntil(20_000) { player.isPlaying && music.service.currentMediaMetadata.value?.title == "Tidewater" }
        say("pause")
        // After "pause", playWhenReady must turn false.
        music.idleUntil(20_000) { !player.playWhenReady }
    }

    @Test
    fun holdingTheMicButtonStillStartsACommandSession() {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        compose.setContent { VoxaButton() }
        // Only the press is sent here; the release follows after the hold time.
        compose.onRoot().performTouchInput { down(center) }
        // The finger doesn't move, so no pointer event comes while the hold runs past its 1.2 s.
        Thread.sleep(1_300)
        compose.mainClock.advanceTimeBy(1_300)
        compose.onRoot().performTouchInput { up() }
        compose.waitForIdle()
        // Any VoxaService start counts, even if other started services come before it in the
        // queue.
        assertTrue(generateSequence { shadowOf(app).nextStartedService }.any { it.component?.className == VoxaService::class.java.name })
    }
}
