/*
 * Robolectric UI tests for the artist pages: the TV artist screen's subscribe button, the phone
 * artist page opening a section's full list, the library-songs page, the saved-albums page and the
 * artist browser. Each test builds its view model over the inherited test database, composes the
 * screen through show, which supplies the player connection, database and zero insets as
 * composition locals, and then drives it with taps. Each test then waits until the database, the
 * account's library or the player reaches the expected state. Play checks idle the main looper
 * inside waitUntil, because the loaded queue is handed to the player on that looper.
 */
package com.obdenix.music.ui.screens

import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.SavedStateHandle
import androidx.media3.exoplayer.ExoPlayer
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navArgument
import com.obdenix.innertube.YouTube
import com.obdenix.music.LocalDatabase
import com.obdenix.music.LocalNavController
import com.obdenix.music.LocalPlayerAwareWindowInsets
import com.obdenix.music.LocalPlayerConnection
import com.obdenix.music.playback.MusicService
import com.obdenix.music.playback.PlayerConnection
import com.obdenix.music.playback.hostActivityRule
import com.obdenix.music.ui.screens.artist.ArtistAlbumsScreen
import com.obdenix.music.ui.screens.artist.ArtistBrowserScreen
import com.obdenix.music.ui.screens.artist.ArtistItemsScreen
import com.obdenix.music.ui.screens.artist.ArtistScreen
import com.obdenix.music.ui.screens.artist.ArtistSongsScreen
import com.obdenix.music.ui.tv.TvArtistScreen
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.performScrollToNode
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.obdenix.music.models.MediaMetadata
import com.obdenix.music.db.entities.AlbumArtistMap
import com.obdenix.music.db.entities.AlbumEntity
import com.obdenix.music.db.entities.ArtistEntity
import com.obdenix.music.viewmodels.ArtistAlbumsViewModel
import com.obdenix.music.viewmodels.ArtistBrowserViewModel
import com.obdenix.music.viewmodels.ArtistItemsViewModel
import com.obdenix.music.viewmodels.ArtistSongsViewModel
import java.time.LocalDateTime
import com.obdenix.music.viewmodels.ArtistViewModel
import com.obdenix.music.viewmodels.ViewModelTest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DetailScreensTest : ViewModelTest() {
    // The compose rule hosts its content in a ComponentActivity, which the app's manifest lacks.
    @get:Rule(order = 0)
    val hostActivity = hostActivityRule(context)

    /**
     * Order 0 makes the host-activity rule the outer rule, so its setup runs before this rule
     * launches its ComponentActivity.
     */
    @get:Rule(order = 1)
    val compose = createComposeRule()

    // The service's coroutines come back to the player's thread, the main looper, not the thread they left.
    @Before
    fun mainLooper() = Dispatchers.resetMain()

    private val service by lazy { MusicService().apply { player = ExoPlayer.Builder(context).build(); database = this@DetailScreensTest.database } }
    /**
     * The connection talks to the service through its MusicBinder and runs its coroutines in
     * MainScope, which is on the real main looper once resetMain has run.
     */
    private val connection by lazy { PlayerConnection(context, service.MusicBinder(), database, MainScope()) }

    /**
     * Reading service here builds it if the test never did, so every test ends with a released
     * player.
     */
    @After
    fun releasePlayer() = service.player.release()

    /**
     * Every screen under test is composed through this, so the same connection and database reach
     * it through the composition locals.
     */
    private fun show(content: @Composable () -> Unit) = compose.setContent {
        CompositionLocalProvider(
            LocalPlayerConnection provides connection,
            LocalDatabase provides database,
            LocalPlayerAwareWindowInsets provides WindowInsets(0),
            content = content,
        )
    }

    // The player answers on its own thread only.
    private fun queue() = compose.runOnUiThread { List(service.player.mediaItemCount) { service.player.getMediaItemAt(it).mediaId } }

    /**
     * The artist id travels in the SavedStateHandle under "artistId", as navigation would pass it;
     * the view model is returned but the only caller ignores it.
     */
    private fun artistScreen() = ArtistViewModel(context, database, syncUtils, SavedStateHandle(mapOf("artistId" to MARROW_LANE))).also {
        show { TvArtistScreen(rememberNavController(), it) }
    }

    @Test
    fun subscribeTogglesTheArtistsBookmark() {
        artistScreen()
        try {
            // Waits for the page's list to load before tapping, then waits until the artist row
            // has a bookmark time.
            clickWhenShown("SUBSCRIBE")
            database.artist(MARROW_LANE).await { it?.artist?.bookmarkedAt != null }
            // After bookmarking, the button reads SUBSCRIBED; tapping it again must clear the
            // bookmark time.
            clickWhenShown("SUBSCRIBED")
            database.artist(MARROW_LANE).await { it?.artist?.bookmarkedAt == null }
            // The channel goes from the account too (after the bookmark).
            runBlocking {
                withTimeout(10_000) {
                    // Polls the account's library artists every 10 ms until the channel is gone;
                    // past 10 s withTimeout throws and the test fails.
                    while (YouTube.library(YouTube.LIBRARY_ARTISTS).getOrThrow().items.any { it.id == MARROW_LANE }) delay(10)
                }
            }
        } finally {
            // The account (held by the process) is subscribed to the artist again, as other tests expect.
            runBlocking { YouTube.subscribeChannel(MARROW_LANE, true) }
        }
    }

    @Test
    fun phoneArtistPageOpensASectionsWholeListWhereATapPlays() {
        // Built outside the composition and captured by the "artist" destination, so the same
        // instance survives navigating to the list and back.
        val artist = ArtistViewModel(context, database, syncUtils, SavedStateHandle(mapOf("artistId" to MARROW_LANE)))
        show {
            val navController = rememberNavController()
            // Only two routes are registered; the Songs section's full list is reached through the
            // artist_items route with its browseId and optional params.
            NavHost(navController, startDestination = "artist") {
                composable("artist") { ArtistScreen(navController, artist) }
                // As the app's navigation registers it.
                composable(
                    "artist_items/{browseId}?params={params}",
                    arguments = listOf(navArgument("browseId") { type = NavType.StringType }, navArgument("params") { type = NavType.StringType; nullable = true }),
                ) { ArtistItemsScreen(navController, viewModel { ArtistItemsViewModel(context, createSavedStateHandle()) }) }
            }
        }
        // Opens the Songs section's whole list.
        clickWhenShown("Songs")
        // The page previews three of the five songs; the whole list has the fifth.
        clickWhenShown("Compass Rose")
        // The queue loads off the main thread and is handed to the player on it.
        compose.waitUntil(10_000) { shadowOf(Looper.getMainLooper()).idle(); service.player.currentMediaItem?.mediaId == "cMpssRs0005" }
    }

    @Test
    fun artistSongsPageListsTheArtistsLibrarySongsAndATapPlays() {
        // Both songs share this artist, so only the library flag separates them.
        val artist = listOf(MediaMetadata.Artist(MARROW_LANE, "Marrow Lane"))
        io {
            // The trailing block copies the row with inLibrary set, so only this song is in the
            // library; the next one is inserted without it.
            insert(MediaMetadata(id = "hRbLghts001", title = "Harbor Lights", artists = artist, duration = 3, thumbnailUrl = null, album = null)) { it.copy(inLibrary = LocalDateTime.now()) }
            insert(MediaMetadata(id = "tDwtr000002", title = "Tidewater", artists = artist, duration = 2, thumbnailUrl = null, album = null))
        }
        // Keyed by the same "artistId" as the artist page.
        val songs = ArtistSongsViewModel(context, database, SavedStateHandle(mapOf("artistId" to MARROW_LANE)))
        show { ArtistSongsScreen(rememberNavController(), songs) }
        // The list loads asynchronously, so this waits for the library song before checking what
        // is missing.
        compose.waitUntil(10_000) { compose.onAllNodesWithText("Harbor Lights").fetchSemanticsNodes().isNotEmpty() }
        // Only what is in the library.
        compose.onNodeWithText("Tidewater").assertDoesNotExist()
        // Tapping the row should start playback of that song.
        compose.onNodeWithText("Harbor Lights").performClick()
        // Idling the main looper on every poll lets the queued player work run before the current
        // item is read.
        compose.waitUntil(10_000) { shadowOf(Looper.getMainLooper()).idle(); service.player.currentMediaItem?.mediaId == "hRbLghts001" }
    }

    @Test
    fun artistAlbumsPageListsTheArtistsSavedAlbumsAndATapOpensOne() {
        // Both albums belong to the artist, but only one is bookmarked, so the page must filter on
        // the bookmark.
        io {
            insert(ArtistEntity(id = MARROW_LANE, name = "Marrow Lane"))
            listOf(NIGHT_HARBOR to "Night Harbor", "MPREb_pPrC0mp4ss" to "Paper Compass").forEach { (id, title) ->
                insert(AlbumEntity(id = id, title = title, songCount = 0, duration = 0))
                insert(AlbumArtistMap(albumId = id, artistId = MARROW_LANE, order = 0))
            }
            // Only NIGHT_HARBOR gets a bookmark time.
            bookmarkAlbum(NIGHT_HARBOR, LocalDateTime.now())
        }
        val albums = ArtistAlbumsViewModel(database, SavedStateHandle(mapOf("artistId" to MARROW_LANE)))
        // Assigned inside the composition and read afterwards, so it cannot be initialised at
        // declaration.
        lateinit var navController: NavHostController
        show {
            navController = rememberNavController()
            // The controller is given both as an argument and through LocalNavController, so the
            // album list can reach it either way.
            CompositionLocalProvider(LocalNavController provides navController) {
                NavHost(navController, startDestination = "albums") {
                    composable("albums") { ArtistAlbumsScreen(navController, albums) }
                    // An empty destination: the test checks only the albumId argument the tap
                    // navigates with.
                    composable("album/{albumId}") {}
                }
            }
        }
        compose.waitUntil(10_000) { compose.onAllNodesWithText("Night Harbor").fetchSemanticsNodes().isNotEmpty() }
        // Only the saved one.
        compose.onNodeWithText("Paper Compass").assertDoesNotExist()
        compose.onNodeWithText("Night Harbor").performClick()
        // runOnIdle waits for the navigation to settle before the back-stack entry's albumId is
        // read.
        compose.runOnIdle { assertEquals(NIGHT_HARBOR, navController.currentBackStackEntry?.arguments?.getString("albumId")) }
    }

    @Test
    fun artistBrowserPlaysTheStartArtistsSongs() {
        // The browser takes its first artist from "startId" rather than "artistId".
        val browser = ArtistBrowserViewModel(context, database, syncUtils, SavedStateHandle(mapOf("startId" to MARROW_LANE)))
        show { ArtistBrowserScreen(rememberNavController(), browser) }
        // Waits for at least one Play button, since the page loads asynchronously.
        compose.waitUntil(10_000) { compose.onAllNodesWithText("Play").fetchSemanticsNodes().isNotEmpty() }
        // Several nodes may read Play; the first is tapped.
        compose.onAllNodesWithText("Play").onFirst().performClick()
        // queue() reads the player on the UI thread; five items means the start artist's songs
        // were all queued.
        compose.waitUntil(10_000) { shadowOf(Looper.getMainLooper()).idle(); queue().size == 5 }
    }

    // Waits for the page to load, then scrolls the list (the outermost scrolling node) to the node and taps it.
    private fun clickWhenShown(text: String) {
        // performScrollToNode throws while the text is not yet in the list, so runCatching turns
        // that into a retry until it succeeds or 10 s pass.
        compose.waitUntil(10_000) { compose.onAllNodes(hasScrollAction()).fetchSemanticsNodes().isNotEmpty() && runCatching { compose.onAllNodes(hasScrollAction()).onFirst().performScrollToNode(hasText(text)) }.isSuccess }
        // After the scroll the node is on screen, so the tap lands on it.
        compose.onNodeWithText(text).performClick()
    }

    /**
     * Ids shared by the tests and the test data.
     */
    private companion object {
        const val MARROW_LANE = "UCm4rr0wLan3Qx7pB2kV9t1a"
        const val NIGHT_HARBOR = "MPREb_nH4rb0r7Lq2"
    }
}

