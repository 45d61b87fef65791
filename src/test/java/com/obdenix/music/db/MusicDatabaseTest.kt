/*
 * Exercises MusicDatabase over a Room InternalDatabase. Each test gets a fresh in-memory database
 * from open, which close shuts afterwards, and the io helper runs MusicDatabase calls on
 * Dispatchers.IO while the test thread blocks. Reads are Flows taken with first(), so each read
 * sees what earlier io blocks wrote. The tests cover the on-disk schema version and reopening,
 * linking songs to artists and albums, liking, artist updates, search history, playlist positions,
 * and play events and counts.
 */
package com.obdenix.music.db

import android.content.Context
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.obdenix.music.db.entities.AlbumArtistMap
import com.obdenix.music.db.entities.AlbumEntity
import com.obdenix.music.db.entities.ArtistEntity
import com.obdenix.music.db.entities.Event
import com.obdenix.music.db.entities.PlaylistEntity
import com.obdenix.music.db.entities.SongAlbumMap
import com.obdenix.music.db.entities.SongEntity
import com.obdenix.music.extensions.toMediaItem
import com.obdenix.music.models.MediaMetadata
import com.obdenix.music.ui.screens.search.insertSearchHistory
import java.time.LocalDateTime
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MusicDatabaseTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * The Room object is kept apart from its MusicDatabase wrapper because close needs it.
     */
    private lateinit var internal: InternalDatabase
    private lateinit var database: MusicDatabase

    @Before
    fun open() {
        internal = Room.inMemoryDatabaseBuilder(context, InternalDatabase::class.java).build()
        database = MusicDatabase(internal)
    }

    @After
    fun close() = internal.close()

    // Room refuses blocking calls on the main thread, which is the test's thread here.
    private fun <T> io(block: suspend MusicDatabase.() -> T): T = runBlocking(Dispatchers.IO) { database.block() }

    /**
     * One artist has an id and one has only a name, so both paths of artist storage are used.
     */
    private val metadata = MediaMetadata(
        id = "s1",
        title = "First Light",
        artists = listOf(MediaMetadata.Artist("a1", "Alpha"), MediaMetadata.Artist(null, "Beta")),
        duration = 200,
        thumbnailUrl = "https://example.org/s1.jpg",
        album = MediaMetadata.Album("al1", "Dawn"),
    )

    @Test
    fun fileDatabaseIsCreatedAtVersion38AndReopens() {
        val name = "song.db"
        // This test uses a file-backed database, not the in-memory one from open, so the schema
        // can be closed and opened again.
        val first = Room.databaseBuilder(context, InternalDatabase::class.java, name).build()
        runBlocking(Dispatchers.IO) { MusicDatabase(first).insert(metadata) }
        // The version is read from the open helper; 38 is the schema version the test expects.
        assertEquals(38, first.openHelper.readableDatabase.version)
        first.close()
        // The second open checks the stored identity hash and every table and view.
        val second = Room.databaseBuilder(context, InternalDatabase::class.java, name).build()
        val song = runBlocking(Dispatchers.IO) { MusicDatabase(second).song("s1").first() }
        assertEquals("First Light", song?.title)
        second.close()
    }

    @Test
    fun songIsStoredWithArtistsAndAlbum() {
        io {
            insert(metadata)
            insert(AlbumEntity(id = "al1", title = "Dawn", songCount = 1, duration = 200))
            insert(SongAlbumMap(songId = "s1", albumId = "al1", index = 0))
            insert(AlbumArtistMap(albumId = "al1", artistId = "a1", order = 0))
            // A second song by the name-only artist reuses that artist's row.
            insert(metadata.copy(id = "s2", artists = listOf(MediaMetadata.Artist(null, "Beta"))))
        }
        val song = io { song("s1").first() }!!
        // Artists come back in the order they were given.
        assertEquals(listOf("Alpha", "Beta"), song.artists.map { it.name })
        assertEquals("al1", song.song.albumId)
        assertEquals(song.artists[1].id, io { song("s2").first() }!!.artists.single().id)

        val album = io { albumWithSongs("al1").first() }!!
        assertEquals(listOf("s1"), album.songs.map { it.id })
        // Album artists come only from AlbumArtistMap, so Beta, linked only to the song, is not
        // listed.
        assertEquals(listOf("Alpha"), album.artists.map { it.name })

        // Storing it again changes nothing.
        io { insert(metadata.copy(title = "Renamed")) }
        assertEquals("First Light", io { song("s1").first() }!!.title)

        val item = song.toMediaItem()
        assertEquals("s1", item.mediaId)
        // The media item's tag is the metadata with artist ids taken from the stored rows, so
        // Beta's null id becomes its generated one.
        assertEquals(metadata.copy(artists = song.artists.map { MediaMetadata.Artist(it.id, it.name) }), item.localConfiguration?.tag)
    }

    @Test
    fun likeAndUnlike() {
        io { insert(metadata) }
        // toggleLike returns a changed copy; nothing is stored until update.
        val liked = io { song("s1").first() }!!.song.toggleLike()
        io { update(liked) }
        val stored = io { song("s1").first() }!!.song
        assertEquals(true, stored.liked)
        assertNotNull(stored.likedDate)
        // Liking also fills inLibrary.
        assertNotNull(stored.inLibrary)

        io { update(stored.toggleLike()) }
        val unliked = io { song("s1").first() }!!.song
        assertEquals(false, unliked.liked)
        // Unliking clears likedDate; inLibrary is not checked here.
        assertNull(unliked.likedDate)
    }

    @Test
    fun artistBookmarkIsUpdated() {
        val bookmarked = LocalDateTime.of(2024, 5, 1, 12, 30)
        io {
            insert(ArtistEntity(id = "a9", name = "Gamma"))
            update(artist("a9").first()!!.artist.copy(bookmarkedAt = bookmarked))
        }
        assertEquals(bookmarked, io { artist("a9").first() }!!.artist.bookmarkedAt)
        // An unknown id emits null rather than failing.
        assertNull(io { artist("missing").first() })
    }

    @Test
    fun searchHistoryKeepsOneRowPerQueryNewestFirst() {
        // each insert runs on its own coroutine: wait for one before the next
        fun insertAndAwait(query: String, expected: List<String>) = io {
            insertSearchHistory(database, query)
            // first with a predicate suspends until the flow shows the expected list, bounded at 5
            // s; that list is returned.
            withTimeout(5_000) { searchHistory().first { list -> list.map { it.query } == expected } }
        }
        insertAndAwait("abba", listOf("abba"))
        insertAndAwait("xtc", listOf("xtc", "abba"))
        // Inserting an existing query moves it to the front instead of adding a second row.
        val all = insertAndAwait("abba", listOf("abba", "xtc"))
        assertEquals(listOf("xtc"), io { searchHistory("x").first() }.map { it.query })

        // The first row of the returned list is the newest, abba.
        io { delete(all.first()) }
        assertEquals(listOf("xtc"), io { searchHistory().first() }.map { it.query })
    }

    @Test
    fun playlistAddRemoveAndReorder() {
        val ids = listOf("s1", "s2", "s3", "s4", "s5")
        io {
            ids.forEach { insert(SongEntity(id = it, title = it.uppercase(), thumbnailUrl = "$it.jpg")) }
            insert(PlaylistEntity(id = "p1", name = "Mix"))
            // The second call appends after the existing four, so s5 gets position 4.
            addSongsToPlaylist("p1", ids.take(4))
            addSongsToPlaylist("p1", listOf("s5"))
        }
        fun order() = io { playlistSongs("p1").first() }.map { it.song.id to it.map.position }

        assertEquals(ids.mapIndexed { i, id -> id to i }, order())
        val playlist = io { playlist("p1").first() }!!
        assertEquals(5, playlist.songCount)
        // songThumbnails holds four thumbnails although the playlist has five songs.
        assertEquals(listOf("s1.jpg", "s2.jpg", "s3.jpg", "s4.jpg"), playlist.songThumbnails)

        // Moving position 0 to 2: [s1,s2,s3,s4,s5] becomes [s2,s3,s1,s4,s5], with s2 and s3 each
        // moving up one.
        io { move("p1", 0, 2) }
        assertEquals(listOf("s2" to 0, "s3" to 1, "s1" to 2, "s4" to 3, "s5" to 4), order())
        // Moving position 4 to 1 puts s5 at 1 and shifts s3, s1 and s4 down one.
        io { move("p1", 4, 1) }
        assertEquals(listOf("s2" to 0, "s5" to 1, "s3" to 2, "s1" to 3, "s4" to 4), order())

        // Removal is by position: s5 at 1 goes, and the later songs are renumbered without a gap.
        io { removeSongFromPlaylist("p1", 1) }
        assertEquals(listOf("s2" to 0, "s3" to 1, "s1" to 2, "s4" to 3), order())
    }

    @Test
    fun eventsAndPlayCounts() {
        val played = LocalDateTime.of(2025, 3, 14, 9, 26, 53)
        io {
            insert(metadata)
            insert(Event(songId = "s1", timestamp = played, playTime = 30_000))
            incrementTotalPlayTime("s1", 30_000)
            // Counts are kept per year and month; playCount adds them across months, so two March
            // plays and one April play give 3.
            incrementPlayCount("s1", 2025, 3)
            incrementPlayCount("s1", 2025, 3)
            incrementPlayCount("s1", 2025, 4)
        }
        assertEquals(listOf(played), io { events("s1").first() }.map { it.timestamp })
        assertEquals(30_000L, io { song("s1").first() }!!.song.totalPlayTime)
        assertEquals(3, io { playCount("s1").first() })
        // s2 was never stored, and its count is 0, not null.
        assertEquals(0, io { playCount("s2").first() })
    }
}
