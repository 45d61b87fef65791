/*
 * Renders the wrapped pages over real listening data and checks that the year's top song is shown
 * first and that the ranked list runs by play time. Robolectric runs on GraphApp, which answers
 * Hilt's generated-component lookup with an object implementing WrappedEntryPoint, so the view
 * model's entry point yields the test's in-memory DAO. The test fills the DAO through play,
 * composes the screen, taps Start, then swipes up to the next page.
 */
package com.obdenix.music.ui.screens.wrapped

import android.app.Application
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.swipeUp
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.obdenix.music.db.DatabaseDao
import com.obdenix.music.db.InternalDatabase
import com.obdenix.music.db.entities.Event
import com.obdenix.music.models.MediaMetadata
import com.obdenix.music.playback.clearSettings
import com.obdenix.music.playback.hostActivityRule
import dagger.hilt.internal.GeneratedComponent
import dagger.hilt.internal.GeneratedComponentManager
import java.time.LocalDateTime
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = WrappedScreenTest.GraphApp::class)
class WrappedScreenTest {
    // The app graph as far as the wrapped pages reach into it.
    class GraphApp : Application(), GeneratedComponentManager<Any> {
        /**
         * Must be set before the view model is built, as the test does first; reading it earlier
         * throws.
         */
        lateinit var dao: DatabaseDao
        /**
         * A new object is returned on every call, but each hands back whatever dao holds at that
         * moment.
         */
        override fun generatedComponent(): Any = object : WrappedEntryPoint, GeneratedComponent {
            override fun databaseDao() = dao
        }
    }

    private val app: GraphApp = ApplicationProvider.getApplicationContext()
    private val internal = Room.inMemoryDatabaseBuilder(app, InternalDatabase::class.java).build()

    @get:Rule(order = 0)
    val hostActivity = hostActivityRule(app)

    @get:Rule(order = 1)
    val compose = createComposeRule()

    @After
    fun close() {
        internal.close()
        clearSettings(app)
    }

    // A listen as the player records it: the song, its event and its totals.
    private fun DatabaseDao.play(id: String, artist: String, ms: Long) {
        // The title is the id in capitals, so the screen shows LONG, MID and SHORT; the artist id
        // is UC followed by the name, and every song is 180 s long.
        insert(MediaMetadata(id, id.uppercase(), listOf(MediaMetadata.Artist("UC$artist", artist)), 180))
        // Stamped with the current time so each play falls in the year the screen shows.
        insert(Event(songId = id, timestamp = LocalDateTime.now(), playTime = ms))
        // The song's running total is raised too, so both the event log and the totals agree with
        // the play.
        incrementTotalPlayTime(id, ms)
    }

    @Test
    fun wrappedRanksTheYearsSongsByPlayTime() {
        app.dao = internal.getDao()
        runBlocking(Dispatchers.IO) {
            with(app.dao) {
                // short totals 4 × 30,000 = 120,000 ms, long 900,000 ms (15 minutes) and mid
                // 180,000 ms, so by time the order is LONG, MID, SHORT even though short has the
                // most plays.
                repeat(4) { play("short", "Alpha", 30_000) }
                play("long", "Beta", 15 * 60_000)
                play("mid", "Alpha", 3 * 60_000)
            }
        }
        compose.setContent { WrappedScreenContent(WrappedViewModel()) }
        // Start appears only once the view model has produced its data, so the test polls for it
        // for up to 5 s.
        compose.waitUntil(5_000) { compose.onAllNodes(hasText("Start")).fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("Start").performClick()
        compose.waitForIdle()
        compose.onNodeWithText("LONG").assertExists()
        compose.onNodeWithText("15 minutes").assertExists()

        compose.onRoot().performTouchInput { swipeUp() }
        compose.waitForIdle()
        // Tops must ascend in the listed order; fetchSemanticsNode fails if any title is missing
        // or shown more than once.
        val ranks = listOf("LONG", "MID", "SHORT").map { compose.onNodeWithText(it).fetchSemanticsNode().boundsInRoot.top }
        assertTrue(ranks == ranks.sorted())
    }
}
