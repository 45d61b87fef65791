/*
 * Checks the song menu's queue actions and like button against a real ExoPlayer and an in-memory
 * database. The service is built with its constructor and given only a player and the database; a
 * PlayerConnection wraps its binder. showMenu hands the connection, the database and a fresh
 * DownloadUtil to SongMenu through composition locals. The host activity rule runs before the
 * compose rule, and stored settings are cleared after each test.
 */
package com.obdenix.music.ui.menu

import android.content.Context
import androidx.activity.ComponentActivity
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.media3.database.StandaloneDatabaseProvider
import androidx.media3.datasource.cache.NoOpCacheEvictor
import androidx.media3.datasource.cache.SimpleCache
import androidx.media3.exoplayer.ExoPlayer
import androidx.navigation.compose.rememberNavController
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.obdenix.music.LocalDatabase
import com.obdenix.music.LocalDownloadUtil
import com.obdenix.music.LocalPlayerConnection
import com.obdenix.music.R
import com.obdenix.music.db.InternalDatabase
import com.obdenix.music.db.MusicDatabase
import com.obdenix.music.db.entities.Song
import com.obdenix.music.db.entities.SongEntity
import com.obdenix.music.extensions.toMediaItem
import com.obdenix.music.playback.DownloadUtil
import com.obdenix.music.playback.MusicService
import com.obdenix.music.playback.PlayerConnection
import com.obdenix.music.playback.clearSettings
import com.obdenix.music.playback.hostActivityRule
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SongMenuTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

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

    /**
     * Gives each test fresh cache directories that are deleted afterwards.
     */
    @get:Rule
    val folder = TemporaryFolder()

    /**
     * One in-memory database shared by the service, the connection and the composition, so what
     * the menu writes is what the test reads back.
     */
    private val database = MusicDatabase(Room.inMemoryDatabaseBuilder(context, InternalDatabase::class.java).build())

    // The service as the connection binds it: its player, no Hilt graph.
    private val service = MusicService().apply {
        player = ExoPlayer.Builder(context).build()
        database = this@SongMenuTest.database
    }
    /**
     * MainScope runs the connection's coroutines on the main thread.
     */
    private val connection = PlayerConnection(context, service.MusicBinder(), database, MainScope())

    private fun downloadUtil(): DownloadUtil {
        val provider = StandaloneDatabaseProvider(context)
        // Each cache gets its own folder, since a SimpleCache locks the folder it uses and two
        // caches cannot share one.
        fun cache(name: String) = SimpleCache(File(folder.root, name), NoOpCacheEvictor(), provider)
        return DownloadUtil(context, database, provider, cache("downloads"), cache("player"))
    }

    /**
     * Inserted and read back on Dispatchers.IO, as Room rejects main-thread queries by default;
     * the read returns the Song form the menu takes.
     */
    private fun stored(id: String, title: String): Song = runBlocking(Dispatchers.IO) {
        database.insert(SongEntity(id = id, title = title))
        database.song(id).first()!!
    }

    private fun showMenu(song: Song) {
        val downloads = downloadUtil()
        compose.setContent {
            CompositionLocalProvider(
                LocalPlayerConnection provides connection,
                LocalDatabase provides database,
                LocalDownloadUtil provides downloads,
            ) {
                // As the menu sheet stacks it.
                Column { SongMenu(song, rememberNavController(), onDismiss = {}) }
            }
        }
    }

    @Test
    fun playNextGoesAfterTheCurrentSongAndAddToQueueAtTheEnd() {
        val playing = stored("hRbLghts001", "Harbour Lights")
        val later = stored("tDwtr000002", "Tidewater")
        val song = stored("cMpssRs0005", "Compass Rose")
        // Two items and no prepare, so the current item is the first, playing.
        service.player.setMediaItems(listOf(playing.toMediaItem(), later.toMediaItem()))
        showMenu(song)
        compose.onNodeWithText(context.getString(R.string.play_next)).performClick()
        // The menu is still shown after the first click because onDismiss does nothing.
        compose.onNodeWithText(context.getString(R.string.add_to_queue)).performClick()
        compose.waitForIdle()
        val queue = List(service.player.mediaItemCount) { service.player.getMediaItemAt(it).mediaId }
        // Play next puts the song right after the current item, ahead of later; add to queue then
        // appends a second copy at the end.
        assertEquals(listOf("hRbLghts001", "cMpssRs0005", "tDwtr000002", "cMpssRs0005"), queue)
    }

    @Test
    fun likeStoresTheSongAsLiked() {
        val song = stored("cMpssRs0005", "Compass Rose")
        showMenu(song)
        compose.onNodeWithContentDescription(context.getString(R.string.like)).performClick()
        // Polls the stored row until liked is true, failing if 5 s pass first.
        compose.waitUntil(5_000) { runBlocking(Dispatchers.IO) { database.song(song.id).first() }!!.song.liked }
    }
}
