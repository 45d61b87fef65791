/*
 * Checks that an alarm saved from the alarm settings screen is both stored and scheduled with the
 * system AlarmManager. A playlist is inserted first so it can be picked during the add-alarm flow,
 * which the test taps through by visible text. It then waits on Robolectric's shadow AlarmManager
 * and reads the stored alarms back through AlarmScheduler.
 */
package com.obdenix.music.ui.screens.settings

import android.app.AlarmManager
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.navigation.compose.rememberNavController
import com.obdenix.music.LocalDatabase
import com.obdenix.music.LocalPlayerAwareWindowInsets
import com.obdenix.music.alarm.AlarmScheduler
import com.obdenix.music.db.entities.PlaylistEntity
import com.obdenix.music.playback.hostActivityRule
import com.obdenix.music.viewmodels.ViewModelTest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AlarmSettingsTest : ViewModelTest() {
    @get:Rule(order = 0)
    val hostActivity = hostActivityRule(context)

    @get:Rule(order = 1)
    val compose = createComposeRule()

    @OptIn(ExperimentalMaterial3Api::class)
    @Test
    fun anAlarmSavedHereIsScheduled() {
        // The id wake is what the final assertion expects on the saved alarm.
        io { insert(PlaylistEntity(id = "wake", name = "Wake up")) }
        compose.setContent {
            // WindowInsets(0) gives the screen zero padding from the player-aware insets.
            CompositionLocalProvider(LocalDatabase provides database, LocalPlayerAwareWindowInsets provides WindowInsets(0)) {
                AlarmSettings(rememberNavController(), TopAppBarDefaults.pinnedScrollBehavior())
            }
        }
        compose.onNodeWithText("Add alarm").performClick()
        // Tapping the dash entry is what brings the playlist's name on screen, which is awaited
        // before it is picked.
        compose.onNodeWithText("—").performClick()
        // Playlists load from the database asynchronously, hence the poll before tapping the name.
        compose.waitUntil(10_000) { compose.onAllNodes(hasText("Wake up")).fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("Wake up").performClick()
        compose.onNodeWithText("OK").performClick()
        compose.onNodeWithText("Save alarm").performClick()

        // The screen saves on its own coroutine scope, which the compose rule runs while it waits.
        compose.waitUntil(20_000) { shadowOf(context.getSystemService(AlarmManager::class.java)).scheduledAlarms.isNotEmpty() }
        // first() takes the current list of stored alarms and single() fails if there is none or
        // more than one, so exactly one alarm must exist, tied to the inserted playlist.
        assertEquals("wake", runBlocking(Dispatchers.IO) { AlarmScheduler.alarms(context).first() }.single().playlistId)
    }
}
