/*
 * Checks how each queue type builds its initial status and pages: a YouTube watch queue inside a
 * playlist, a playlist queue that continues from its first page, a local album radio that follows
 * the stored album with its artists' other songs, and a list queue given a start outside its
 * items. The expected titles and ids are those of the catalogue the YouTube client answers from.
 */
package com.obdenix.music.playback

import android.content.Context
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.obdenix.innertube.YouTube
import com.obdenix.innertube.models.WatchEndpoint
import com.obdenix.music.db.InternalDatabase
import com.obdenix.music.db.MusicDatabase
import com.obdenix.music.db.entities.AlbumEntity
import com.obdenix.music.db.entities.SongAlbumMap
import com.obdenix.music.db.entities.SongEntity
import com.obdenix.music.playback.queues.ListQueue
import com.obdenix.music.playback.queues.LocalAlbumRadio
import com.obdenix.music.playback.queues.YouTubePlaylistQueue
import com.obdenix.music.playback.queues.YouTubeQueue
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class QueuesTest {
    /**
     * The playlist both YouTube tests read.
     */
    private val roadTrip = "PLr04dTr1p00000000000000000000002"

    @Test
    fun youTubeQueuePlaysASongWithinItsPlaylist() = runBlocking {
        val status = YouTubeQueue(WatchEndpoint(videoId = "sNdyStt0006", playlistId = roadTrip)).getInitialStatus()
        assertEquals("Road Trip", status.title)
        assertEquals(7, status.items.size)
        // mediaItemIndex points at the requested video within the playlist's seven items.
        assertEquals("sNdyStt0006", status.items[status.mediaItemIndex].mediaId)
    }

    @Test
    fun playlistQueuePagesThroughTheRestOfThePlaylist() = runBlocking {
        val page = YouTube.playlist(roadTrip).getOrThrow()
        // Starts from the first page's songs and its continuation, at index 1.
        val queue = YouTubePlaylistQueue(roadTrip, page.playlist.title, page.songs, page.songsContinuation, 1)
        val status = queue.getInitialStatus()
        // Five of the playlist's seven songs; the other two come from the continuation, making the
        // seven the watch queue above holds.
        assertEquals(listOf("hRbLghts001", "nRthByNn004", "sNdyStt0006", "fXfr0000009", "lNgWyHm0010"), status.items.map { it.mediaId })
        assertEquals(1, status.mediaItemIndex)
        // The continuation is still unread, so another page is available.
        assertTrue(queue.hasNextPage())
        assertEquals(listOf("sLwEngns003", "cMpssRs0005"), queue.nextPage().map { it.mediaId })
        // After the one continuation page, nothing is left.
        assertFalse(queue.hasNextPage())
    }

    @Test
    fun localAlbumRadioPlaysTheStoredAlbumThenItsArtistsOtherSongs() {
        val context: Context = ApplicationProvider.getApplicationContext()
        val internal = Room.inMemoryDatabaseBuilder(context, InternalDatabase::class.java).build()
        val database = MusicDatabase(internal)
        // Runs on Dispatchers.IO since Room rejects main-thread queries by default; index i gives
        // the two songs positions 0 and 1 on the album.
        val album = runBlocking(Dispatchers.IO) {
            database.insert(AlbumEntity(id = "MPREb_p4p3rC0mp4ss", title = "Paper Compass", songCount = 2, duration = 5))
            listOf("nRthByNn004" to "North by Noon", "cMpssRs0005" to "Compass Rose").forEachIndexed { i, (id, title) ->
                database.insert(SongEntity(id = id, title = title, albumId = "MPREb_p4p3rC0mp4ss"))
                database.insert(SongAlbumMap(songId = id, albumId = "MPREb_p4p3rC0mp4ss", index = i))
            }
            // The stored album read back together with its songs, the form LocalAlbumRadio takes.
            database.albumWithSongs("MPREb_p4p3rC0mp4ss").first()!!
        }
        // Closed before the radio is built; only the album object read above is passed on.
        internal.close()
        val radio = LocalAlbumRadio(album, 1)
        runBlocking {
            val status = radio.getInitialStatus()
            assertEquals(listOf("nRthByNn004", "cMpssRs0005"), status.items.map { it.mediaId })
            // Start index 1 selects the second stored song.
            assertEquals(1, status.mediaItemIndex)
            // Marrow Lane's and Northbound Owls' other songs, none of the album's.
            assertEquals(listOf("hRbLghts001", "tDwtr000002", "sLwEngns003"), radio.nextPage().map { it.mediaId })
            assertFalse(radio.hasNextPage())
        }
    }

    @Test
    fun listQueueStartsAtTheFirstItemWhenTheStartIsNotInIt() = runBlocking {
        // An empty list with start -1 still reports index 0.
        assertEquals(0, ListQueue(items = emptyList(), startIndex = -1).getInitialStatus().mediaItemIndex)
    }
}
