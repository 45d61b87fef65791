/*
 * Checks the voice path under Robolectric in two ways. First, a faked recognition service hands a
 * result bundle to AndroidVoxaTranscriber, and its transcript must parse to a play command.
 * Second, VoxaWakeEngine is fed frames of silence and then a tone, and must stay quiet on the
 * silence and wake by the end of the tone. The transcriber's coroutine and the recognizer
 * callbacks run on the main looper, so the test idles that looper by hand in loops. clearSettings
 * runs after each test and wipes what the app stored.
 */
package com.obdenix.music.voxa

import android.content.Intent
import android.content.pm.ResolveInfo
import android.content.pm.ServiceInfo
import android.os.Bundle
import android.speech.RecognitionService
import android.speech.SpeechRecognizer
import androidx.test.core.app.ApplicationProvider
import android.content.Context
import com.obdenix.music.playback.clearSettings
import kotlin.math.PI
import kotlin.math.sin
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ExperimentalCoroutinesApi
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowSpeechRecognizer

/**
 * The opt-in covers Deferred.getCompleted, which kotlinx.coroutines marks as experimental.
 */
@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
class VoxaTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    // What the app stored (on the main thread too) goes, so later tests start clean.
    @After
    fun clearStoredSettings() {
        clearSettings(context)
    }

    @Test
    fun spokenCommandReachesTheParserThroughTheTranscriber() {
        // A speech recognition service is installed, as on a phone.
        shadowOf(context.packageManager).addResolveInfoForIntent(
            Intent(RecognitionService.SERVICE_INTERFACE),
            ResolveInfo().apply { serviceInfo = ServiceInfo().apply { packageName = "com.example.speech"; name = "Recognizer" } },
        )
        // The shadow then reports on-device recognition as available to the transcriber.
        ShadowSpeechRecognizer.setIsOnDeviceRecognitionAvailable(true)
        val transcriber = AndroidVoxaTranscriber(context)
        // The transcriber runs on the main looper, which this test turns by hand.
        val pending = CoroutineScope(Dispatchers.Main).async { transcriber.transcribe() }
        // The recognizer exists only after the async block has run on the main looper, so results
        // can't be triggered until this loop has turned it far enough.
        while (ShadowSpeechRecognizer.getLatestSpeechRecognizer() == null) ShadowLooper.idleMainLooper()
        // The phrase goes in under RESULTS_RECOGNITION, the key the platform uses for the list of
        // candidate transcripts passed to onResults.
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(
            Bundle().apply { putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, arrayListOf("Hey Voxa, play Tidewater please")) }
        )
        // getCompleted throws while the Deferred is still active, so the looper is turned until
        // the transcriber's callback has finished it.
        while (!pending.isCompleted) ShadowLooper.idleMainLooper()
        val result = pending.getCompleted()
        // To pass, the parser must drop "Hey Voxa", "play" and "please" and lower-case the title.
        assertEquals(VoxaCommand.PlayQuery("tidewater"), VoxaCommandParser.parse(result.transcript!!))
    }

    @Test
    fun wakeEngineStaysQuietOnSilenceAndWakesOnAVoiceOnset() {
        // use closes the engine even when an assertion fails.
        VoxaWakeEngine(context).use { engine ->
            val silence = ShortArray(VoxaWakeEngine.FRAME_SIZE)
            var woke = false
            // Because of ||, once woke is true the later frames are not processed at all.
            repeat(30) { woke = woke || engine.isWakeWord(engine.processChunk(silence)) }
            assertFalse(woke)
            var n = 0
            repeat(12) {
                // n runs across all 12 frames, so the sine stays continuous from one frame to the
                // next. At 16_000 samples a second, one 600 Hz period is about 26.7 samples, and
                // the peak of 8000 sits well inside the Short range.
                val voice = ShortArray(VoxaWakeEngine.FRAME_SIZE) { (8000 * sin(2 * PI * 600 * n++ / 16_000)).toInt().toShort() }
                woke = woke || engine.isWakeWord(engine.processChunk(voice))
            }
            assertTrue(woke)
        }
    }
}
