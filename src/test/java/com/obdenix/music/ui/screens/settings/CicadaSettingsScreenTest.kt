/*
 * Runs the Cicada settings screen on EffectsTestApp with real audio processors attached to the
 * app's controllers, and checks each switch end to end. The order-0 rule registers the host
 * activity and installs and attaches the controllers before compose starts. flip then composes the
 * screen, finds the switch closest to a row's subtitle, taps it, and polls until the DataStore
 * holds true for the key and the test's own condition also holds. Settings are cleared after every
 * test.
 */
package com.obdenix.music.ui.screens.settings

import android.Manifest
import android.content.ComponentName
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.datastore.preferences.core.Preferences
import androidx.navigation.compose.rememberNavController
import androidx.test.core.app.ApplicationProvider
import com.obdenix.music.audiofx.CicadaImmersiveAudioProcessor
import com.obdenix.music.audiofx.EightDAudioProcessor
import com.obdenix.music.audiofx.HeadphoneEnhancementAudioProcessor
import com.obdenix.music.audiofx.ReverbAudioProcessor
import com.obdenix.music.constants.assistantEnabledKey
import com.obdenix.music.constants.cicadaImmersiveEnabledKey
import com.obdenix.music.constants.eightDEnabledKey
import com.obdenix.music.constants.headphoneEnhancementEnabledKey
import com.obdenix.music.playback.EffectsTestApp
import com.obdenix.music.playback.clearSettings
import com.obdenix.music.playback.installControllers
import com.obdenix.music.playback.pumpingMainLooper
import com.obdenix.music.utils.dataStore
import com.obdenix.music.voxa.VoxaController
import com.obdenix.music.voxa.VoxaService
import kotlin.math.abs
import kotlinx.coroutines.flow.first
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

// Each switch of the Cicada settings that turns a job on: it stores itself and drives its part of the sound or the assistant.
@RunWith(RobolectricTestRunner::class)
@Config(application = EffectsTestApp::class)
class CicadaSettingsScreenTest {
    private val app: EffectsTestApp = ApplicationProvider.getApplicationContext()
    /**
     * The processors are kept as fields so the tests can read their enabled flag after a switch is
     * flipped.
     */
    private val immersiveProcessor = CicadaImmersiveAudioProcessor()
    private val headphoneProcessor = HeadphoneEnhancementAudioProcessor()
    private val eightD = EightDAudioProcessor()

    @get:Rule(order = 0)
    val controllers = object : ExternalResource() {
        override fun before() {
            shadowOf(app.packageManager).addActivityIfNotPresent(ComponentName(app, ComponentActivity::class.java))
            val controllers = app.installControllers()
            controllers.cicadaImmersiveController().attach(immersiveProcessor)
            // A reverb processor is attached alongside the 8D one; its own state is never checked.
            controllers.soundEffectsController().attach(eightD, ReverbAudioProcessor())
            controllers.headphoneEnhancementController().attach(headphoneProcessor)
        }
    }

    @get:Rule(order = 1)
    val compose = createComposeRule()

    @After
    fun restoreSettings() {
        clearSettings(app)
    }

    // Taps the switch on the row whose subtitle is [subtitle], then waits until [key] is stored on and [driven] holds.
    private fun flip(subtitle: String, key: Preferences.Key<Boolean>, driven: () -> Boolean) {
        compose.setContent { CicadaSettingsScreen(rememberNavController()) }
        // The screen scrolls, so the row is brought into view first; its centre y is then the
        // anchor for finding the switch.
        val row = compose.onNodeWithText(subtitle).performScrollTo().fetchSemanticsNode().boundsInRoot.center.y
        val switches = compose.onAllNodes(isToggleable())
        // Switches are not tied to rows in the semantics tree, so the one with the nearest centre
        // y is taken: with the row at 610 and switches at 300, 600 and 900, distances are 310, 10
        // and 290, picking index 1. minBy throws if no toggleable node exists.
        val nearest = switches.fetchSemanticsNodes().withIndex().minBy { abs(it.value.boundsInRoot.center.y - row) }.index
        switches[nearest].performClick()
        // The DataStore read is a suspending call, run while pumping the main looper; both
        // conditions must hold within 10 s or the test fails.
        compose.waitUntil(10_000) { pumpingMainLooper { app.dataStore.data.first()[key] } == true && driven() }
    }

    @Test
    fun immersiveSwitchTurnsTheEngineOn() {
        flip("Premium sound — adaptive bass, clarity, harmonics", cicadaImmersiveEnabledKey) { immersiveProcessor.enabled }
    }

    @Test
    fun headphoneSwitchTurnsTheEnhancementOn() {
        flip("Correction EQ + sub-bass regen + crossfeed — makes cheap earphones sound premium", headphoneEnhancementEnabledKey) { headphoneProcessor.enabled }
    }

    @Test
    fun eightDSwitchSetsTheSoundOrbiting() {
        flip("Rotating spatial effect — brings its own reverb", eightDEnabledKey) { eightD.enabled }
    }

    @Test
    fun voxaSwitchWithTheMicrophoneStartsTheAssistant() {
        // The permission is granted before the flip, since the expected started service is checked
        // inside flip's wait.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        flip("Hands-free voice control — “Hey Voxa, play …”", assistantEnabledKey) {
            // peekNextStartedService looks at the next started service without consuming it, and
            // only its class name is compared.
            shadowOf(app).peekNextStartedService()?.component?.className == VoxaService::class.java.name
        }
        // The assistant is set back to disabled on the main looper once the check has passed.
        pumpingMainLooper { VoxaController.setEnabled(app, false) }
    }
}
