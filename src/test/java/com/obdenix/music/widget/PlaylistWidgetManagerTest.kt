/*
 * Checks that PlaylistWidgetManager builds its quickPicks snapshot from an in-memory Room
 * database. Two songs, a like, a play event and a playlist are inserted, then the first non-null
 * snapshot is compared list by list. The manager runs its work in scope, an IO scope. close
 * cancels that scope before it closes the database, so no collector is left querying a closed
 * database.
 */
package com.obdenix.music.widget

import android.content.Context
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.obdenix.music.db.InternalDatabase
import com.obdenix.music.db.MusicDatabase
import com.obdenix.music.db.entities.Event
import com.obdenix.music.db.entities.PlaylistEntity
import com.obdenix.music.db.entities.SongEntity
import java.time.LocalDateTime
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PlaylistWidgetManagerTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val internal = Room.inMemoryDatabaseBuilder(context, InternalDatabase::class.java).build()
    private val database = MusicDatabase(internal)
    /**
     * With a SupervisorJob, one failing child coroutine does not cancel its siblings.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    @After
    fun close() {
        scope.cancel()
        internal.close()
    }

    @Test
    fun quickPicksFollowTheDatabase() = runBlocking(Dispatchers.IO) {
        database.insert(SongEntity(id = "a", title = "A", totalPlayTime = 90_000, thumbnailUrl = "a.jpg"))
        database.insert(SongEntity(id = "b", title = "B", totalPlayTime = 10_000, liked = true, likedDate = LocalDateTime.now()))
        database.insert(Event(songId = "b", timestamp = LocalDateTime.now(), playTime = 10_000))
        database.insert(PlaylistEntity(id = "p", name = "Mix"))

        // filterNotNull skips the null the flow holds before its first load. The 5 s timeout turns
        // a flow that never emits into a failure rather than a hang.
        val snapshot = withTimeout(5_000) { PlaylistWidgetManager(context, database, scope).quickPicks.filterNotNull().first() }
        // The expected order puts "a", with 90_000 of total play time, ahead of "b", with 10_000.
        // "b" was given no thumbnail URL, so its snapshot holds null.
        assertEquals(listOf(PlaylistWidgetManager.SongSnapshot("a", "a.jpg"), PlaylistWidgetManager.SongSnapshot("b", null)), snapshot.firstSongs)
        // Only "b" is liked and has a play event, so it is the only id expected in the second and
        // third lists.
        assertEquals(listOf("b"), snapshot.secondSongs.map { it.id })
        assertEquals(listOf("b"), snapshot.thirdSongs.map { it.id })
        assertEquals(listOf("Mix"), snapshot.playlists.map { it.name })
    }
}
