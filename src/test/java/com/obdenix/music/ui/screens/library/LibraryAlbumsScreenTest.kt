/*
 * Checks that the albums library screen reorders its list when the sort changes from date added to
 * name. Two bookmarked local albums are inserted, a PlayerConnection is built over a MusicService
 * that is given an ExoPlayer and the test database, and the screen is composed under the
 * composition locals it reads. Order on screen is judged by comparing the top edge of each title's
 * node within the root.
 */
package com.obdenix.music.ui.screens.library

import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.media3.exoplayer.ExoPlayer
import androidx.navigation.compose.rememberNavController
import com.obdenix.music.LocalDatabase
import com.obdenix.music.LocalNavController
import com.obdenix.music.LocalPlayerConnection
import com.obdenix.music.db.entities.AlbumEntity
import com.obdenix.music.playback.MusicService
import com.obdenix.music.playback.PlayerConnection
import com.obdenix.music.playback.hostActivityRule
import com.obdenix.music.viewmodels.LibraryAlbumsViewModel
import com.obdenix.music.viewmodels.ViewModelTest
import java.time.LocalDateTime
import kotlinx.coroutines.MainScope
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LibraryAlbumsScreenTest : ViewModelTest() {
    /**
     * Order 0 makes this the outer rule, so its setup runs before the compose rule starts.
     */
    @get:Rule(order = 0)
    val hostActivity = hostActivityRule(context)

    @get:Rule(order = 1)
    val compose = createComposeRule()

    /**
     * Lazy, so the service and its ExoPlayer are built only when the test first touches them; it
     * shares the base class's database with the screen's view model.
     */
    private val service by lazy { MusicService().apply { player = ExoPlayer.Builder(context).build(); database = this@LibraryAlbumsScreenTest.database } }

    @Test
    fun sortingByNameReordersTheAlbums() {
        val now = LocalDateTime.now()
        io {
            // Alpha Tapes is bookmarked now and Zulu Nights a day earlier, so the two sorts must
            // give opposite orders.
            insert(AlbumEntity(id = "a", title = "Alpha Tapes", songCount = 1, duration = 60, isLocal = true, bookmarkedAt = now))
            insert(AlbumEntity(id = "z", title = "Zulu Nights", songCount = 1, duration = 60, isLocal = true, bookmarkedAt = now.minusDays(1)))
        }
        val connection = PlayerConnection(context, service.MusicBinder(), database, MainScope())
        compose.setContent {
            CompositionLocalProvider(
                LocalPlayerConnection provides connection,
                LocalDatabase provides database,
                LocalNavController provides rememberNavController(),
            ) { LibraryAlbumsScreen(LibraryAlbumsViewModel(context, database, syncUtils)) }
        }
        // The list loads from the database asynchronously, so the test polls for up to 10 s for a
        // title before reading positions.
        compose.waitUntil(10_000) { compose.onAllNodes(androidx.compose.ui.test.hasText("Zulu Nights")).fetchSemanticsNodes().isNotEmpty() }
        // Newest saved first, then by name from Z.
        assertTrue(top("Alpha Tapes") < top("Zulu Nights"))
        // The Date added control is tapped first so that the Name entry can be reached and tapped.
        compose.onNodeWithText("Date added").performClick()
        compose.onNodeWithText("Name").performClick()
        compose.waitForIdle()
        assertTrue(top("Zulu Nights") < top("Alpha Tapes"))
    }

    /**
     * A smaller top means higher on screen; fetchSemanticsNode fails unless exactly one node shows
     * the text.
     */
    private fun top(text: String) = compose.onNodeWithText(text).fetchSemanticsNode().boundsInRoot.top
}
