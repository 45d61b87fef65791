/*
 * Compose tests for the home feed, online search results, an empty search, the liked-songs library
 * with its sorting, and a local playlist. show wraps each screen in a NavHost that starts on
 * "screen", adds a placeholder for the "search/{query}" route and stores the controller in nav, so
 * tests can read the current route. Tests that tap a song check the result through playingId,
 * which idles the main looper until the player has a current item. Order checks compare the top
 * edges of nodes in root coordinates.
 */
package com.obdenix.music.ui.screens

import android.os.Looper
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performImeAction
import androidx.lifecycle.SavedStateHandle
import androidx.media3.exoplayer.ExoPlayer
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.obdenix.music.LocalDatabase
import com.obdenix.music.LocalNavController
import com.obdenix.music.LocalPlayerAwareWindowInsets
import com.obdenix.music.LocalPlayerConnection
import com.obdenix.music.constants.assistantEnabledKey
import com.obdenix.music.db.entities.PlaylistEntity
import com.obdenix.music.db.entities.PlaylistSongMap
import com.obdenix.music.db.entities.SongEntity
import com.obdenix.music.playback.MusicService
import com.obdenix.music.playback.PlayerConnection
import com.obdenix.music.playback.hostActivityRule
import com.obdenix.music.ui.screens.library.LibrarySongsScreen
import com.obdenix.music.ui.screens.playlist.LocalPlaylistScreen
import com.obdenix.music.ui.screens.search.OnlineSearchResult
import com.obdenix.music.ui.screens.search.OnlineSearchScreen
import com.obdenix.music.ui.screens.wrapped.WrappedAudioService
import com.obdenix.music.ui.screens.wrapped.WrappedManager
import com.obdenix.music.utils.dataStore
import com.obdenix.music.viewmodels.HomeViewModel
import com.obdenix.music.viewmodels.LibrarySongsViewModel
import com.obdenix.music.viewmodels.LocalPlaylistViewModel
import com.obdenix.music.viewmodels.OnlineSearchSuggestionViewModel
import com.obdenix.music.viewmodels.OnlineSearchViewModel
import com.obdenix.music.viewmodels.ViewModelTest
import androidx.datastore.preferences.core.edit
import java.io.File
import java.time.LocalDateTime
import androidx.media3.database.StandaloneDatabaseProvider
import androidx.media3.datasource.cache.NoOpCacheEvictor
import androidx.media3.datasource.cache.SimpleCache
import com.obdenix.music.playback.DownloadUtil
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import com.obdenix.music.playback.pumpingMainLooper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import kotlinx.coroutines.test.resetMain
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

// The screens composed over an in-memory database and the replacement catalogue, playing into a real
// player held by a MusicService that is not started (its player set by hand).
@RunWith(RobolectricTestRunner::class)
class ScreensTest : ViewModelTest() {
    /**
     * Order 0 wraps the compose rule, so the host activity is set up before the compose rule needs
     * it.
     */
    @get:Rule(order = 0)
    val hostActivity = hostActivityRule(context)

    @get:Rule(order = 1)
    val compose = createComposeRule()

    /**
     * get() without create() returns the service with no lifecycle calls; the player is then
     * assigned directly.
     */
    private val service by lazy {
        Robolectric.buildService(MusicService::class.java).get().also { it.player = ExoPlayer.Builder(context).build() }
    }
    /**
     * The connection reaches the service through its binder and runs on MainScope, on the real
     * main looper.
     */
    private val connection by lazy { PlayerConnection(context, service.MusicBinder(), database, MainScope()) }
    /**
     * Assigned inside show's composition; reading it before show runs throws.
     */
    private lateinit var nav: NavHostController

    // The service plays on the main looper, as the app does; the view models run there too.
    @Before
    fun realMain() = Dispatchers.resetMain()

    /**
     * The same composition locals as the app supplies, plus LocalNavController, wrap every screen.
     */
    private fun show(content: @Composable () -> Unit) = compose.setContent {
        nav = rememberNavController()
        CompositionLocalProvider(
            LocalPlayerConnection provides connection,
            LocalDatabase provides database,
            LocalNavController provides nav,
            LocalPlayerAwareWindowInsets provides WindowInsets(0, 0, 0, 0),
        ) {
            // The "search/{query}" placeholder lets a submitted search navigate somewhere that the
            // test can detect.
            NavHost(nav, "screen") {
                composable("screen") { content() }
                composable("search/{query}") { Text("results") }
            }
        }
    }

    // The playing item once the queue's first page is in.
    private fun playingId(): String? {
        // Idling the main looper each poll runs the player work queued on it; the wait ends once a
        // current item exists.
        compose.waitUntil(10_000) {
            shadowOf(Looper.getMainLooper()).idle()
            service.player.currentMediaItem != null
        }
        return service.player.currentMediaItem?.mediaId
    }

    @Test
    fun homeShowsTheCatalogueSectionsAndATapPlaysASong() {
        // Turns the assistant setting off before the home view model is built and reads it.
        pumpingMainLooper { context.dataStore.edit { it[assistantEnabledKey] = false } }
        val viewModel = HomeViewModel(context, database, syncUtils, WrappedManager(database, context), WrappedAudioService(context))
        show { HomeScreen(nav, viewModel) }
        // The catalogue sections load asynchronously; a song title showing means they are in.
        compose.waitUntil(10_000) { compose.onAllNodesWithText("Harbor Lights").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("Quick picks").assertExists()
        // Scrolls the outer list to a lower section, then back to Quick picks, so the row with the
        // song is in view before the tap.
        compose.onAllNodes(hasScrollToNodeAction()).onFirst().performScrollToNode(hasText("Calm and slow"))
        compose.onAllNodes(hasScrollToNodeAction()).onFirst().performScrollToNode(hasText("Quick picks"))
        compose.onNodeWithText("Harbor Lights").performClick()
        assertEquals("hRbLghts001", playingId())
    }

    @Test
    fun searchingAnArtistListsTheirSongsAndATapPlaysOne() {
        // The query is passed as the "query" argument, as the search route would pass it.
        val viewModel = OnlineSearchViewModel(context, SavedStateHandle(mapOf("query" to "Marrow Lane")))
        show { OnlineSearchResult(nav, viewModel) }
        compose.waitUntil(10_000) { compose.onAllNodesWithText("Tidewater").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("Harbor Lights").assertExists()
        compose.onNodeWithText("Tidewater").performClick()
        assertEquals("tDwtr000002", playingId())
        // The search is recorded once in the history, with its query text.
        assertEquals(listOf("Marrow Lane"), io { searchHistory().awaitFirst() }.map { it.query })
    }

    @Test
    fun anEmptyQueryChangesNothing() {
        show { OnlineSearchScreen(nav, OnlineSearchSuggestionViewModel(context, database)) }
        // Submits the empty field with the IME action.
        compose.onNode(hasSetTextAction()).performImeAction()
        compose.waitForIdle()
        // Still on "screen", so the empty query did not navigate to search results.
        assertEquals("screen", nav.currentDestination?.route)
        // Nor did it write a history entry.
        assertTrue(io { searchHistory().awaitFirst() }.isEmpty())
    }

    @Test
    fun libraryShowsALikedSongAndSortingReordersIt() {
        io {
            // Zephyr is liked a day later than Aurora.
            insert(SongEntity(id = "a", title = "Zephyr", liked = true, likedDate = LocalDateTime.of(2024, 1, 2, 0, 0)))
            insert(SongEntity(id = "b", title = "Aurora", liked = true, likedDate = LocalDateTime.of(2024, 1, 1, 0, 0)))
            insert(SongEntity(id = "c", title = "Not liked"))
        }
        show { LibrarySongsScreen(LibrarySongsViewModel(context, database, downloadUtil(), syncUtils)) }
        compose.waitUntil(10_000) { compose.onAllNodesWithText("Zephyr").fetchSemanticsNodes().isNotEmpty() }
        // Only liked songs are listed.
        compose.onNodeWithText("Not liked").assertDoesNotExist()
        // Newest like first.
        assertTrue(top("Zephyr") < top("Aurora"))
        // Opens the sort choice by its current label, picks Name, then taps the direction arrow;
        // afterwards Aurora must sit above Zephyr.
        compose.onNodeWithText("Date liked").performClick()
        compose.onNodeWithText("Name").performClick()
        compose.onNodeWithText("↓").performClick()
        compose.waitForIdle()
        assertTrue(top("Aurora") < top("Zephyr"))
    }

    @Test
    fun aLocalPlaylistShowsItsSongsInOrder() {
        io {
            insert(PlaylistEntity(id = "p", name = "Evening"))
            // Inserted out of position order, so the check shows that display follows position,
            // not insertion order.
            listOf("Second" to 1, "First" to 0, "Third" to 2).forEach { (title, position) ->
                insert(SongEntity(id = title, title = title))
                insert(PlaylistSongMap(playlistId = "p", songId = title, position = position))
            }
        }
        // The playlist id goes in as "playlistId".
        show { LocalPlaylistScreen(nav, LocalPlaylistViewModel(context, database, SavedStateHandle(mapOf("playlistId" to "p")))) }
        compose.waitUntil(10_000) { compose.onAllNodesWithText("Third").fetchSemanticsNodes().isNotEmpty() }
        assertTrue(top("First") < top("Second") && top("Second") < top("Third"))
    }

    /**
     * A smaller top means higher on the screen.
     */
    private fun top(text: String) = compose.onNodeWithText(text).fetchSemanticsNode().boundsInRoot.top

    /**
     * Reads one emission of the flow.
     */
    private suspend fun <T> Flow<T>.awaitFirst(): T = first()

    /**
     * Each SimpleCache needs a folder no other instance is using, so both names get a
     * System.nanoTime suffix; NoOpCacheEvictor never evicts.
     */
    private fun downloadUtil(): DownloadUtil {
        val provider = StandaloneDatabaseProvider(context)
        fun cache(name: String) = SimpleCache(File(context.cacheDir, name + System.nanoTime()), NoOpCacheEvictor(), provider)
        return DownloadUtil(context, database, provider, cache("download"), cache("player"))
    }
}
