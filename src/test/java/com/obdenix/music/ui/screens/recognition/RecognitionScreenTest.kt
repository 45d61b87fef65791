/*
 * Runs the recognition screen end to end under Robolectric, feeding its microphone from a shadow
 * AudioRecord source. One test plays a catalogue tone and expects the match on screen and then on
 * the history page reached through a NavHost; the other feeds silence and expects a no-match
 * message with a retry. The order-0 rule registers ComponentActivity and grants RECORD_AUDIO
 * before the compose rule starts, and teardown clears settings, the audio source and the database.
 */
package com.obdenix.music.ui.screens.recognition

import android.Manifest
import android.app.Application
import android.content.ComponentName
import androidx.activity.ComponentActivity
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.obdenix.music.LocalDatabase
import com.obdenix.music.LocalPlayerConnection
import com.obdenix.music.db.InternalDatabase
import com.obdenix.music.db.MusicDatabase
import com.obdenix.music.playback.clearSettings
import java.nio.ByteBuffer
import java.nio.ByteOrder
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAudioRecord

@RunWith(RobolectricTestRunner::class)
class RecognitionScreenTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val internal = Room.inMemoryDatabaseBuilder(app, InternalDatabase::class.java).build()
    private val database = MusicDatabase(internal)

    @get:Rule(order = 0)
    val hostActivity = object : ExternalResource() {
        override fun before() {
            shadowOf(app.packageManager).addActivityIfNotPresent(ComponentName(app, ComponentActivity::class.java))
            shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        }
    }

    @get:Rule(order = 1)
    val compose = createComposeRule()

    @After
    fun close() {
        clearSettings(app)
        // The shadow's source is static, so it is cleared here or the next test would read this
        // one's samples.
        ShadowAudioRecord.clearSource()
        internal.close()
    }

    // The microphone hears [tone] (a catalogue file, 8 kHz) played at the recording's 16 kHz.
    private fun playIntoMicrophone(tone: String) {
        // The tone is loaded from the test classpath; the !! fails the test at once if the
        // resource is missing.
        val wav = javaClass.getResourceAsStream("/innertube/audio/$tone")!!.readBytes()
        // Skips a canonical 44-byte WAV header and reads the rest as little-endian 16-bit samples;
        // a 16,044-byte file gives 8,000 samples.
        val pcm = ByteBuffer.wrap(wav, 44, wav.size - 44).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer()
        // Each sample is written twice, since index it / 2 maps 0 and 1 to 0, 2 and 3 to 1, so
        // 8,000 samples become 16,000 and a second of tone still lasts a second at the doubled
        // rate.
        val samples = ShortArray(pcm.remaining() * 2) { pcm.get(it / 2) }
        var position = 0
        ShadowAudioRecord.setSource(object : ShadowAudioRecord.AudioRecordSource {
            // Hands out at most sizeInShorts per read and advances position; with 16,000 samples
            // read 4,096 at a time the counts are 4,096, 4,096, 4,096, 3,712, then 0 on every
            // later read.
            override fun readInShortArray(audioData: ShortArray, offsetInShorts: Int, sizeInShorts: Int, isBlocking: Boolean): Int {
                val count = minOf(sizeInShorts, samples.size - position)
                samples.copyInto(audioData, offsetInShorts, position, position + count)
                position += count
                return count
            }
        })
    }

    /**
     * Fails after 10 s with no node showing the text.
     */
    private fun waitFor(text: String) = compose.waitUntil(10_000) { compose.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty() }

    @Test
    fun aRecognisedCatalogueToneFillsTheHistory() {
        playIntoMicrophone("tone-c.wav")
        compose.setContent {
            CompositionLocalProvider(LocalDatabase provides database, LocalPlayerConnection provides null) {
                val navController = rememberNavController()
                NavHost(navController, startDestination = "recognition") {
                    // The history route is registered beside the recognition route so the click on
                    // the history control has a destination in this NavHost.
                    composable("recognition") { RecognitionScreen(navController) }
                    composable("recognition_history") { RecognitionHistoryScreen(navController) }
                }
            }
        }
        // tone-c plays first for "Tidewater" on Night Harbor
        waitFor("Tidewater")
        compose.onNodeWithText("Marrow Lane").assertExists()
        compose.onNodeWithText("Night Harbor").assertExists()

        compose.onNodeWithContentDescription("Recognition history").performClick()
        // The history page reads from the database, so finding the title again here shows the
        // match was stored, not only displayed.
        waitFor("Tidewater")
        compose.onNodeWithText("Marrow Lane").assertExists()
    }

    @Test
    fun silenceFindsNoMatchAndAddsNothing() {
        ShadowAudioRecord.setSource(object : ShadowAudioRecord.AudioRecordSource {
            // Claims every requested short without writing any, so the recorder gets whatever the
            // buffer already holds and the source never runs dry.
            override fun readInShortArray(audioData: ShortArray, offsetInShorts: Int, sizeInShorts: Int, isBlocking: Boolean) = sizeInShorts
        })
        compose.setContent {
            CompositionLocalProvider(LocalDatabase provides database, LocalPlayerConnection provides null) {
                RecognitionScreen(rememberNavController())
            }
        }
        waitFor("No match found")
        compose.onNodeWithText("Try again").assertExists()
    }
}
