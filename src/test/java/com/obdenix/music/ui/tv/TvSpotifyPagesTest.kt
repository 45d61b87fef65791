package com.obdenix.music.ui.tv

import androidx.activity.ComponentActivity
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.media3.exoplayer.ExoPlayer
import androidx.navigation.compose.rememberNavController
import com.obdenix.music.LocalDatabase
import com.obdenix.music.LocalPlayerAwareWindowInsets
import com.obdenix.music.LocalPlayerConnection
import com.obdenix.music.playback.MusicService
import com.obdenix.music.playback.PlayerConnection
import android.content.Context
import android.os.Looper
import com.obdenix.music.playback.clearSettings
import com.obdenix.music.playback.hostActivityRule
import java.time.Duration
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.obdenix.music.db.InternalDatabase
import com.obdenix.music.db.MusicDatabase
import com.velrabex.spotifywrapper.SpotifyAuthManager
import com.velrabex.spotifywrapper.SpotifyBridge
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class TvSpotifyPagesTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val database = MusicDatabase(Room.inMemoryDatabaseBuilder(context, InternalDatabase::class.java).build())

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

    private val service = MusicService().apply { player = ExoPlayer.Builder(context).build(); database = this@TvSpotifyPagesTest.database }
    private val connection = PlayerConnection(context, service.MusicBinder(), database, MainScope())

    // The bridge is process-wide; later tests' home screens must not show its feed.
    @After
    fun dropBridge() { SpotifyBridge.shared = null }

    private fun playlistPlays(page: @androidx.compose.runtime.Composable () -> Unit): Pair<String?, SpotifyBridge> {
        SpotifyAuthManager(context).saveSession("dc-cookie", "key-cookie")
        val bridge = SpotifyBridge(context).also { runBlocking { it.initialize() } }
        SpotifyBridge.shared = bridge
        compose.setContent {
            CompositionLocalProvider(
                LocalPlayerConnection provides connection,
                LocalDatabase provides database,
                LocalPlayerAwareWindowInsets provides WindowInsets(0),
                content = page,
            )
        }
        compose.waitUntil(10_000) { runCatching { compose.onNode(hasScrollAction()).performScrollToNode(hasText("Compass Rose")) }.isSuccess }
        // The track row (the last such text: an album page is titled so too).
        compose.onAllNodesWithText("Compass Rose").onLast().performClick()

        // The service starts the queue on the main looper once the track has resolved off it.
        val playing = { compose.runOnUiThread { service.player.currentMediaItem?.mediaId } }
        repeat(400) { if (playing() == null) { Thread.sleep(5); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)) } }
        return playing() to bridge
    }

    /** The phone page plays the tapped track as its catalogue match. */
    @Test
    fun phonePlaylistTrackPlays() {
        val (playingId, _) = playlistPlays { com.obdenix.music.ui.screens.SpotifyPlaylistScreen(rememberNavController(), "pl2focus", "Focus") }
        assertEquals("spotify_yt:tr8rose:cMpssRs0005", playingId)
    }

    /** The phone album page loads the album through its loader and plays the tapped track. */
    @Test
    fun phoneAlbumTrackPlays() {
        val (playingId, _) = playlistPlays { com.obdenix.music.ui.screens.SpotifyAlbumScreen(rememberNavController(), "al3compass") }
        assertEquals("spotify_yt:tr8rose:cMpssRs0005", playingId)
    }

    /** The phone artist page lists the artist's top tracks and plays the tapped one. */
    @Test
    fun phoneArtistTrackPlays() {
        val (playingId, _) = playlistPlays { com.obdenix.music.ui.screens.SpotifyArtistScreen(rememberNavController(), "ar3owls") }
        assertEquals("spotify_yt:tr8rose:cMpssRs0005", playingId)
    }
}
