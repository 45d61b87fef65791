/*
 * Runs each SyncUtils sync against a fresh in-memory Room database and checks what it stores for
 * liked songs, subscribed artists, library albums and saved playlists. The expected data is what
 * the account's catalogue returns. Every test body runs through io, which blocks on
 * Dispatchers.IO. The database is rebuilt in open before each test and closed after it.
 */
package com.obdenix.music.utils

import android.content.Context
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.obdenix.innertube.YouTube
import com.obdenix.music.db.InternalDatabase
import com.obdenix.music.db.MusicDatabase
import com.obdenix.music.db.entities.SongEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SyncUtilsTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private lateinit var internal: InternalDatabase
    private lateinit var database: MusicDatabase
    private lateinit var syncUtils: SyncUtils

    @Before
    fun open() {
        internal = Room.inMemoryDatabaseBuilder(context, InternalDatabase::class.java).build()
        database = MusicDatabase(internal)
        syncUtils = SyncUtils(context, database)
    }

    @After
    fun close() = internal.close()

    private fun <T> io(block: suspend () -> T): T = runBlocking(Dispatchers.IO) { block() }

    @Test
    fun likedSongsAreLikedAndOthersUnliked() = io {
        // A song liked locally but absent from the account's liked songs, so the sync must clear
        // its flag.
        database.insert(SongEntity(id = "old", title = "Once Liked", liked = true))
        syncUtils.syncLikedSongs()
        // song returns a Flow; first() takes its current value, and !! relies on the sync having
        // stored the song together with its two artists in credited order.
        val song = database.song("lNtrnSng007").first()!!
        assertTrue(song.song.liked)
        assertEquals(listOf("Tessa Okafor", "The Lantern Years"), song.artists.map { it.name })
        assertFalse(database.song("old").first()!!.song.liked)
    }

    @Test
    fun unsubscribedChannelLosesItsBookmarkOnTheNextSync() = io {
        val lantern = "UCl4nt3rnY34rsRk2Wm8sJ0c"
        syncUtils.syncArtistsSubscriptions()
        assertNotNull(database.artist(lantern).first()!!.artist.bookmarkedAt)
        // Unsubscribes on the account itself. The next sync must then drop the local bookmark for
        // that channel while the other subscribed artist keeps its own.
        syncUtils.subscribeChannel(lantern, false)
        try {
            syncUtils.syncArtistsSubscriptions()
            assertNull(database.artist(lantern).first()!!.artist.bookmarkedAt)
            assertNotNull(database.artist("UCm4rr0wLan3Qx7pB2kV9t1a").first()!!.artist.bookmarkedAt)
        } finally {
            // The account state outlives this test, so the channel is subscribed again directly
            // through YouTube even when an assertion above fails.
            YouTube.subscribeChannel(lantern, true)
        }
    }

    @Test
    fun libraryAlbumsAreStoredWithTheirSongsAndBookmarked() = io {
        syncUtils.syncLibraryAlbums()
        // The album's songs are expected in track order, with the album bookmarked because it came
        // from the library.
        val album = database.albumWithSongs("MPREb_nH4rb0r7Lq2").first()!!
        assertNotNull(album.album.bookmarkedAt)
        assertEquals(listOf("Harbor Lights", "Tidewater", "Slow Engines"), album.songs.map { it.title })
        assertEquals(listOf("Marrow Lane"), album.artists.map { it.name })
    }

    @Test
    fun savedPlaylistIsCopiedWithItsSongsInOrder() = io {
        syncUtils.syncSavedPlaylists()
        val id = "PLc4lmEv3n1ngs0000000000000000001"
        assertEquals("Calm Evenings", database.playlist(id).first()!!.playlist.name)
        // The ids must match the playlist's order on the account, not insertion or id order.
        assertEquals(listOf("tDwtr000002", "aMbr0000008", "lWTd0000012", "sLtAr000013"), database.playlistSongs(id).first().map { it.song.id })
    }
}
