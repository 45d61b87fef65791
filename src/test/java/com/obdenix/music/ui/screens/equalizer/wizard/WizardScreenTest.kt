/*
 * Tests the EQ wizard end to end. A NavHost starts on a settings placeholder and a LaunchedEffect
 * navigates once to the wizard, so saving can go back to the placeholder. The test picks a model,
 * ticks one tuning and saves, then checks that the repository holds exactly that profile and that
 * it is active. Settings are cleared before and after the test.
 */
package com.obdenix.music.ui.screens.equalizer.wizard

import android.content.Context
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.material3.Text
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.test.core.app.ApplicationProvider
import com.obdenix.music.LocalPlayerAwareWindowInsets
import com.obdenix.music.eq.data.EQProfileRepository
import com.obdenix.music.playback.clearSettings
import com.obdenix.music.playback.hostActivityRule
import com.obdenix.music.playback.pumpingMainLooper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class WizardScreenTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    @get:Rule(order = 0)
    val hostActivity = hostActivityRule(context)

    @get:Rule(order = 1)
    val compose = createComposeRule()

    // The saved profiles live in the settings store, which every test in this JVM shares.
    @Before
    @After
    fun clear() {
        clearSettings(context)
    }

    @Test
    fun wizardSavesTheTickedTuningsOfTheChosenModelAndGoesBack() {
        // The same repository is given to the view model and read by the assertions.
        val repository = EQProfileRepository(context)
        compose.setContent {
            val navController = rememberNavController()
            // remember keeps one view model across recompositions.
            val viewModel = remember { WizardViewModel(context, repository) }
            CompositionLocalProvider(LocalPlayerAwareWindowInsets provides WindowInsets(0)) {
                NavHost(navController, "settings") {
                    composable("settings") { Text("EQ settings") }
                    composable("eq_wizard") { WizardScreen(navController, viewModel) }
                }
            }
            // Runs once after the first composition, leaving "settings" on the back stack beneath
            // the wizard.
            LaunchedEffect(Unit) { navController.navigate("eq_wizard") }
        }
        // Choose a model, tick one of its tunings, then save.
        compose.onNodeWithText("Dolby").performClick()
        compose.onNodeWithText("Atmos").performClick()
        compose.onNodeWithText("Save").performClick()

        // The settings placeholder showing again means the wizard went back.
        compose.waitUntil(10_000) { compose.onAllNodes(hasText("EQ settings")).fetchSemanticsNodes().isNotEmpty() }
        // Exactly one profile is saved, with the id of the ticked tuning.
        assertEquals(listOf("tunex_dolby_cinema"), pumpingMainLooper { repository.getAllProfiles().map { it.id } })
        // The saved profile is also the active one.
        assertEquals("tunex_dolby_cinema", pumpingMainLooper { repository.getActiveProfile()?.id })
    }
}
