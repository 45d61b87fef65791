/*
 * Checks the full player's pause button and seek bar, and the queue's drag-to-reorder, against a
 * real ExoPlayer playing local tone files. As in the other screen tests, the service gets only a
 * player and the database, and a PlayerConnection wraps its binder. show hands the connection, the
 * database and a nav controller to the content through composition locals. The host activity rule
 * runs before the compose rule, and stored settings are cleared after each test.
 */
package com.obdenix.music.ui.player

import android.content.Context
import android.net.Uri
import androidx.compose.animation.core.Animatable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTouchInput
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.common.MediaMetadata
import androidx.media3.exoplayer.ExoPlayer
import androidx.navigation.compose.rememberNavController
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.obdenix.music.LocalDatabase
import com.obdenix.music.LocalNavController
import com.obdenix.music.LocalPlayerConnection
import com.obdenix.music.R
import com.obdenix.music.db.InternalDatabase
import com.obdenix.music.db.MusicDatabase
import com.obdenix.music.playback.MusicService
import com.obdenix.music.playback.PlayerConnection
import com.obdenix.music.playback.clearSettings
import com.obdenix.music.playback.hostActivityRule
import com.obdenix.music.ui.component.BottomSheetState
import java.io.File
import kotlinx.coroutines.MainScope
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PlayerTest {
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

    private val database = MusicDatabase(Room.inMemoryDatabaseBuilder(context, InternalDatabase::class.java).build())
    private val service = MusicService().apply {
        player = ExoPlayer.Builder(context).build()
        database = this@PlayerTest.database
    }
    /**
     * The tests act through the UI and then assert on service.player, the player this connection
     * wraps.
     */
    private val connection = PlayerConnection(context, service.MusicBinder(), database, MainScope())

    // The catalogue's tones, as the queue holds them.
    private fun tones(vararg names: String) = names.map { name ->
        MediaItem.Builder()
            .setMediaId(name)
            .setUri(Uri.fromFile(File("../stubs/innertube/audio/tone-$name.wav").absoluteFile))
            .setMediaMetadata(MediaMetadata.Builder().setTitle("Tone $name").build())
            .build()
    }

    /**
     * Every screen under test reads the same three composition locals, so each test goes through
     * this wrapper.
     */
    private fun show(content: @androidx.compose.runtime.Composable () -> Unit) = compose.setContent {
        CompositionLocalProvider(
            LocalPlayerConnection provides connection,
            LocalDatabase provides database,
            LocalNavController provides rememberNavController(),
        ) { content() }
    }

    @Test
    fun fullPlayerPausesAndSeeks() {
        service.player.setMediaItems(tones("a", "c"))
        // The short tones repeat, so the queue is still playing whenever the player is shown.
        service.player.repeatMode = Player.REPEAT_MODE_ALL
        service.player.prepare()
        service.player.play()
        show {
            val scope = rememberCoroutineScope()
            // The sheet's state starts at 1f and its scope is the composition's own, so the sheet
            // can animate while the test runs.
            BottomSheetPlayer(BottomSheetState(Animatable(1f), scope))
        }
        // The button shows Pause once the player's state has reached the connection.
        compose.waitUntil(5_000) { compose.onAllNodesWithContentDescription(context.getString(R.string.pause)).fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithContentDescription(context.getString(R.string.pause)).performClick()
        compose.waitForIdle()
        // playWhenReady is checked rather than isPlaying: pausing clears it at once, whatever the
        // buffering state.
        assertFalse(service.player.playWhenReady)

        // A seek is only checked once the player knows the tone's length, so the wait comes before
        // the seek.
        compose.waitUntil(5_000) { service.player.duration > 0 }
        // The seek bar is the node with progress range semantics; the SetProgress value of 500
        // lands as a 500 ms position, so the bar works in milliseconds.
        compose.onNode(SemanticsMatcher.keyIsDefined(SemanticsProperties.ProgressBarRangeInfo))
            .performSemanticsAction(SemanticsActions.SetProgress) { it(500f) }
        compose.waitForIdle()
        assertEquals(500L, service.player.currentPosition)
    }

    @Test
    fun queueReordersByDraggingTheHandle() {
        service.player.setMediaItems(tones("a", "c", "e"))
        show { Queue(onDismiss = {}) }
        // The handle sits at the row's end, inside its 20 dp padding.
        compose.onNodeWithText("Tone a").performTouchInput {
            // width - 32 dp puts the press inside the handle, past the row's 20 dp end padding.
            down(Offset(width - 32.dp.toPx(), centerY))
            // 10 px per step, height / 10 + 2 steps: a 100 px row gives 12 steps, 120 px, just
            // over one row, so the row moves down one place.
            repeat(height / 10 + 2) { moveBy(Offset(0f, 10f)) }
            up()
        }
        compose.waitForIdle()
        // Read fresh from the player each time it is called, not from the UI.
        val order = { List(service.player.mediaItemCount) { service.player.getMediaItemAt(it).mediaId } }
        // Moved down one row, a swaps with c.
        assertEquals(listOf("c", "a", "e"), order())
        // Dragged past both rows below it, the row the finger holds goes to the end.
        compose.onNodeWithText("Tone c").performTouchInput {
            down(Offset(width - 32.dp.toPx(), centerY))
            // height / 5 + 2 steps of 10 px is about two row heights: a 100 px row gives 22 steps,
            // 220 px.
            repeat(height / 5 + 2) { moveBy(Offset(0f, 10f)) }
            up()
        }
        compose.waitForIdle()
        assertEquals(listOf("a", "e", "c"), order())
    }
}
