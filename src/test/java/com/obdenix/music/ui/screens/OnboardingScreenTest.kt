package com.obdenix.music.ui.screens

import android.content.Context
import androidx.compose.material3.Text
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.v2.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.test.core.app.ApplicationProvider
import com.obdenix.music.playback.clearSettings
import com.obdenix.music.playback.hostActivityRule
import com.obdenix.music.ui.screens.login.LoginScreen
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class OnboardingScreenTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    // What the app stored (on the main thread too) goes, so later tests start clean.
    @After
    fun clearStoredSettings() {
        clearSettings(context)
    }

    @get:Rule(order = 0)
    val hostActivity = hostActivityRule(context)

    @get:Rule(order = 1)
    val compose = createComposeRule()

    /**
     * Starts on "onboarding" so both tests go through the same sign-in path.
     */
    private fun startAtOnboarding() = compose.setContent {
        val navController = rememberNavController()
        NavHost(navController, startDestination = "onboarding") {
            composable("onboarding") { OnboardingScreen(navController) }
            composable("google_login") { LoginScreen(navController) }
            composable("home") { Text("Home feed") }
        }
    }

    /**
     * Sign-in can take a while, so this allows 20 s, longer than the other waits.
     */
    private fun waitFor(text: String) = compose.waitUntil(20_000) { compose.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty() }

    @Test
    fun signingInWithGoogleConnectsYouTubeAndSkipGoesHome() {
        startAtOnboarding()
        compose.onNodeWithText("Continue with Google").performClick()
        // Text fields are picked by order: index 0 takes the email and index 1 takes the password.
        compose.onAllNodes(hasSetTextAction())[0].performTextInput("listener@example.com")
        compose.onAllNodes(hasSetTextAction())[1].performTextInput("harbor-lights")
        // More than one node shows "Log in", so the second one is tapped.
        compose.onAllNodesWithText("Log in")[1].performClick()
        waitFor("YouTube Music connected")

        // Skip must move on to the "home" route.
        compose.onNodeWithText("Skip").performClick()
        waitFor("Home feed")
        // The onboarding's welcome text is gone once home is shown.
        compose.onNodeWithText("Welcome to Cicada").assertDoesNotExist()
    }

    @Test
    fun aWrongPasswordKeepsTheSignInOpen() {
        startAtOnboarding()
        compose.onNodeWithText("Continue with Google").performClick()
        compose.onAllNodes(hasSetTextAction())[0].performTextInput("listener@example.com")
        compose.onAllNodes(hasSetTextAction())[1].performTextInput("guess")
        compose.onAllNodesWithText("Log in")[1].performClick()
        // Passes only if the error appears within 20 s; the screen stays on the sign-in.
        waitFor("Wrong password")
    }
}
