/*
 * Drives the online podcast screen against an in-memory Room database. One test scrolls a show's
 * episode list until an episode from a later page appears; the other opens an id no show has and
 * expects a retry control. Each test composes the screen with no player connection and a view
 * model whose podcast id arrives through a SavedStateHandle.
 */
package com.obdenix.music.ui.screens.podcast

import android.content.Context
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.hasScrollAction
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.compose.rememberNavController
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.obdenix.music.LocalPlayerConnection
import com.obdenix.music.db.InternalDatabase
import com.obdenix.music.db.MusicDatabase
import com.obdenix.music.playback.clearSettings
import com.obdenix.music.playback.hostActivityRule
import com.obdenix.music.utils.SyncUtils
import com.obdenix.music.viewmodels.OnlinePodcastViewModel
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class OnlinePodcastScreenTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * JUnit builds a new instance for each test, so each test gets its own empty in-memory
     * database, closed after the test.
     */
    private val internal = Room.inMemoryDatabaseBuilder(context, InternalDatabase::class.java).build()
    private val database = MusicDatabase(internal)

    @get:Rule(order = 0)
    val hostActivity = hostActivityRule(context)

    @get:Rule(order = 1)
    val compose = createComposeRule()

    @After
    fun close() {
        internal.close()
        // Stored settings are cleared so one test's changes do not carry into the next.
        clearSettings(context)
    }

    private fun show(id: String) = compose.setContent {
        CompositionLocalProvider(LocalPlayerConnection provides null) {
            // The id travels under the podcastId key, as a navigation argument would.
            OnlinePodcastScreen(rememberNavController(), OnlinePodcastViewModel(SavedStateHandle(mapOf("podcastId" to id)), database, SyncUtils(context, database)))
        }
    }

    /**
     * waitUntil throws once 5 s pass with no node showing the text, which is how these tests fail.
     */
    private fun waitFor(text: String) = compose.waitUntil(5_000) { compose.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty() }

    @Test
    fun aShowListsAllItsEpisodesAcrossPages() {
        show("PLr04dTr1p00000000000000000000002")
        waitFor("Road Trip")
        // the seventh episode comes on the second page
        compose.onNode(hasScrollAction()).performScrollToNode(hasText("Compass Rose"))
        compose.onNodeWithText("Compass Rose").assertExists()
    }

    @Test
    fun anUnknownShowOffersARetry() {
        show("PLnothing")
        waitFor("Retry")
    }
}
