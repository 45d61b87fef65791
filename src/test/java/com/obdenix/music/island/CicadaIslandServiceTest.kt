/*
 * Checks CicadaIslandService's on-screen island against the fixture's player. Overlay permission
 * is granted, a searched song plays on repeat, and the island service is created. The compose rule
 * then waits for a Pause button, checks that the song title is shown, clicks Pause and expects the
 * player to stop and the button to read Play.
 */
package com.obdenix.music.island

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.media3.common.Player
import androidx.test.core.app.ApplicationProvider
import com.obdenix.innertube.YouTube
import com.obdenix.innertube.models.SongItem
import com.obdenix.music.App
import com.obdenix.music.extensions.toMediaItem
import com.obdenix.music.playback.MusicServiceFixture
import com.obdenix.music.playback.queues.ListQueue
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowSettings

@RunWith(RobolectricTestRunner::class)
class CicadaIslandServiceTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private val app: App = ApplicationProvider.getApplicationContext()
    private val music = MusicServiceFixture(app)

    @After
    fun release() = music.release()

    @Test
    fun islandShowsTheCurrentSongAndItsPauseButtonPauses() {
        // The overlay permission is granted through the shadow before the island service is
        // created.
        ShadowSettings.setCanDrawOverlays(true)
        val song = runBlocking { YouTube.search("Tidewater", YouTube.SearchFilter.FILTER_SONG).getOrThrow().items.first() as SongItem }
        // The catalogue's songs last 2 s: the song repeats, so it is still playing when the island is looked at.
        music.service.player.repeatMode = Player.REPEAT_MODE_ONE
        music.service.playQueue(ListQueue(items = listOf(song.toMediaItem())))
        // The island is created after playback starts, so the current song is already set when it
        // first draws.
        val island = Robolectric.buildService(CicadaIslandService::class.java).create()

        // createEmptyComposeRule finds the island's composition without an activity; a Pause
        // button means the island shows a playing state, found within 20 s.
        compose.waitUntil(20_000) { compose.onAllNodesWithContentDescription("Pause").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("Tidewater").assertExists()
        compose.onNodeWithContentDescription("Pause").performClick()
        compose.waitForIdle()
        // The click reaches the fixture's player, which stops being ready to play.
        assertFalse(music.service.player.playWhenReady)
        compose.onNodeWithContentDescription("Play").assertExists()
        // The island was created in this test, so it is destroyed here and not in release.
        island.destroy()
    }
}
