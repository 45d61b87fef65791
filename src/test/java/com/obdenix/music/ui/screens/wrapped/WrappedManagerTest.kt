/*
 * Checks WrappedManager's yearly ranking against an in-memory Room DAO. Two songs with different
 * artists are inserted, play events are logged with play times, and generate for one year must
 * order songs by summed play time and artists by the play time of their songs, ignoring events
 * dated outside that year.
 */
package com.obdenix.music.ui.screens.wrapped

import android.content.Context
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.obdenix.music.db.InternalDatabase
import com.obdenix.music.db.entities.Event
import com.obdenix.music.models.MediaMetadata
import java.time.LocalDateTime
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class WrappedManagerTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val internal = Room.inMemoryDatabaseBuilder(context, InternalDatabase::class.java).build()
    private val dao = internal.getDao()

    @After
    fun close() = internal.close()

    @Test
    fun songsAndArtistsRankByPlayTimeWithinTheYear() = runBlocking(Dispatchers.IO) {
        val solo = MediaMetadata.Artist("a1", "Alpha")
        val guest = MediaMetadata.Artist("a2", "Beta")
        dao.insert(MediaMetadata("often", "Often", listOf(solo), 60))
        dao.insert(MediaMetadata("long", "Long", listOf(guest), 600))
        val day = LocalDateTime.of(2024, 6, 1, 12, 0)
        // "often" is played more times, "long" for longer; a play of the next year does not count.
        repeat(3) { dao.insert(Event(songId = "often", timestamp = day, playTime = 60_000)) }
        dao.insert(Event(songId = "long", timestamp = day, playTime = 500_000))
        // This 900,000 ms play falls in the next year; if it were counted often would reach
        // 1,080,000 ms and lead.
        dao.insert(Event(songId = "often", timestamp = LocalDateTime.of(2025, 1, 1, 0, 0), playTime = 900_000))

        val wrapped = WrappedManager(dao, context).generate(2024)
        assertEquals(listOf("long" to 500_000L, "often" to 180_000L), wrapped.topSongs.map { it.song.id to it.timeListened })
        // Beta is long's artist, so it leads with 500,000 ms against Alpha's 180,000 ms.
        assertEquals(listOf("Beta", "Alpha"), wrapped.topArtists.map { it.artist.name })
    }
}
