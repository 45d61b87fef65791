/*
 * Checks rememberPreference inside a composition. Its state must start from the value already in
 * DataStore, and its setter must write back to the store. The stored SAUNA differs from the CICADA
 * default, so the first value recorded shows which one the state started from.
 */
package com.obdenix.music.utils

import android.content.Context
import androidx.activity.ComponentActivity
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.datastore.preferences.core.edit
import androidx.test.core.app.ApplicationProvider
import com.obdenix.music.constants.CicadaThemeKey
import com.obdenix.music.playback.clearSettings
import com.obdenix.music.playback.hostActivityRule
import com.obdenix.music.playback.pumpingMainLooper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RememberPreferenceTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    // The compose rule hosts its content in a ComponentActivity, which the app's manifest lacks.
    // What the app stored (on the main thread too) goes, so later tests start clean.
    @After
    fun clearStoredSettings() {
        clearSettings(context)
    }

    @get:Rule(order = 0)
    val hostActivity = hostActivityRule(context)

    @get:Rule(order = 1)
    val compose = createComposeRule()

    @Test
    fun stateStartsFromTheStoredValueAndWritesWhatIsSet() {
        // Written before setContent, so the state's first read already finds SAUNA rather than the
        // default.
        pumpingMainLooper { context.dataStore.edit { it[CicadaThemeKey] = "SAUNA" } }
        val seen = mutableListOf<String>()
        compose.setContent {
            val (theme, setTheme) = rememberPreference(CicadaThemeKey, "CICADA")
            // Every recomposition appends the current value, so seen holds the sequence of states:
            // SAUNA first, then CICADA once the setter's write has come back through the state.
            seen += theme
            LaunchedEffect(Unit) { setTheme("CICADA") }
        }
        // waitUntil passes once the composition has shown CICADA. The store is then checked for
        // the same value, which shows the setter wrote to DataStore and did not only change local
        // state.
        compose.waitUntil(5_000) { seen.lastOrNull() == "CICADA" }
        assertEquals("SAUNA", seen.first())
        assertEquals("CICADA", context.dataStore[CicadaThemeKey])
    }
}
