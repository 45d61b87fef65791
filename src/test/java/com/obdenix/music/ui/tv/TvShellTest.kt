/*
 * Exercises the TV shell's queue sheet and tab bar, plus its lyrics helpers. Each test instance
 * builds a MusicService with a fresh ExoPlayer and a PlayerConnection over its binder and an
 * in-memory database; showShell composes TvShell around a NavHost of three empty routes and,
 * through LocalTvChromeState, opens the queue sheet when asked. The lyrics test calls parseTvLrc
 * and karaokeText directly without composing anything. Teardown disposes the connection, then
 * releases the player and closes the database.
 */
package com.obdenix.music.ui.tv

import android.content.Context
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.media3.exoplayer.ExoPlayer
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.obdenix.innertube.YouTube
import com.obdenix.music.LocalPlayerConnection
import com.obdenix.music.db.InternalDatabase
import com.obdenix.music.db.MusicDatabase
import com.obdenix.music.extensions.toMediaItem
import com.obdenix.music.playback.MusicService
import com.obdenix.music.playback.PlayerConnection
import com.obdenix.music.playback.clearSettings
import com.obdenix.music.playback.hostActivityRule
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TvShellTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    @get:Rule(order = 0)
    val hostActivity = hostActivityRule(context)

    @get:Rule(order = 1)
    val compose = createComposeRule()

    // The service as the DI graph would leave it for the UI: its player, bound through its binder.
    private val internal = Room.inMemoryDatabaseBuilder(context, InternalDatabase::class.java).allowMainThreadQueries().build()
    private val service = MusicService().apply { player = ExoPlayer.Builder(context).build() }
    private val playerConnection = PlayerConnection(context, service.MusicBinder(), MusicDatabase(internal), MainScope())
    /**
     * Assigned inside the composition, so it is only readable after showShell has composed.
     */
    private lateinit var navController: NavHostController

    @After
    fun tearDown() {
        clearSettings(context)
        playerConnection.dispose()
        service.player.release()
        internal.close()
    }

    // The shell around a NavHost of the three tabs; the page opens the queue sheet as screens open sheets.
    private fun showShell(openQueue: Boolean) = compose.setContent {
        CompositionLocalProvider(LocalPlayerConnection provides playerConnection) {
            navController = rememberNavController()
            TvShell(navController) {
                val chrome = LocalTvChromeState.current
                // Keyed on openQueue, the effect sets the sheet flag once after the first
                // composition rather than on every recomposition.
                LaunchedEffect(openQueue) { chrome.queueOpen = openQueue }
                NavHost(navController, startDestination = "home") {
                    composable("home") {}
                    composable("search_input") {}
                    composable("library") {}
                }
            }
        }
    }

    @Test
    fun queueSheetListsTheQueueJumpsToARowAndRemovesOne() {
        // Harbor Lights, North by Noon, Sunday Static, Foxfire, Long Way Home.
        val songs = runBlocking { YouTube.playlist("PLr04dTr1p00000000000000000000002").getOrThrow().songs }
        playerConnection.addToQueue(songs.map { it.toMediaItem() })
        showShell(openQueue = true)

        compose.onNodeWithText("Foxfire").performClick()
        compose.waitForIdle()
        // Foxfire is the fourth song queued, so jumping to it makes index 3 current.
        assertEquals(3, service.player.currentMediaItemIndex)

        // Long Way Home is up next now, so it can be removed; the songs before Foxfire only jump.
        compose.onNodeWithContentDescription("Remove Long Way Home").performClick()
        compose.waitForIdle()
        // The four remaining ids are in their queued order, so removal drops only the last song
        // and reorders nothing.
        assertEquals(listOf("hRbLghts001", "nRthByNn004", "sNdyStt0006", "fXfr0000009"),
            (0 until service.player.mediaItemCount).map { service.player.getMediaItemAt(it).mediaId })
        compose.onNodeWithText("Long Way Home").assertDoesNotExist()
        // The first song sits before the current one, so it has no remove action.
        compose.onNodeWithContentDescription("Remove Harbor Lights").assertDoesNotExist()
    }

    @Test
    fun tabsNavigateBetweenHomeSearchAndLibrary() {
        showShell(openQueue = false)
        compose.onNodeWithText("Search").performClick()
        compose.waitForIdle()
        assertEquals("search_input", navController.currentDestination?.route)
        compose.onNodeWithText("Library").performClick()
        compose.onNodeWithText("Home").performClick()
        compose.waitForIdle()
        assertEquals("home", navController.currentDestination?.route)
        // Exactly one routed entry must remain, so moving between tabs does not pile screens up on
        // the back stack.
        assertEquals(1, navController.currentBackStack.value.count { it.destination.route != null })
    }

    @Test
    fun lyricsLinesSortByTimeAndTheActiveLineColoursItsWordsByTime() {
        // The line with two stamps becomes two lines, at 1,000 and 9,000 ms, and the word-timed
        // line at 5,000 ms sorts between them.
        val lines = parseTvLrc("[00:05.00]<00:05.00>Hold <00:06.00>the <00:07.50>lantern\n[00:01.00][00:09.00]Harbor")
        assertEquals(listOf(1000L, 5000L, 9000L), lines.map { it.timeMs })
        // Inline word stamps are stripped, leaving only the words joined by their spaces.
        assertEquals("Hold the lantern", lines[1].text)
        // The last word has no following stamp, so it ends where the next line starts, 9,000 ms.
        assertEquals(9000L, lines[1].words.last().endMs)
        // At 6,500 ms Hold has ended at 6,000, the runs until 7,500 and lantern has not begun, and
        // the three spans come out as red, green and blue in that order.
        val text = karaokeText(lines[1], 6500, Color.Red, Color.Green, Color.Blue)
        assertEquals("Hold the lantern", text.text)
        assertEquals(listOf(Color.Red, Color.Green, Color.Blue), text.spanStyles.map { it.item.color })
    }
}
