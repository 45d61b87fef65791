/*
 * Tests view models that work on the main looper: a local playlist with a reorder, online search
 * with paging, search suggestions and an online playlist's first page. The local await starts a
 * collector on Dispatchers.Main, as a screen would. It then idles the main looper and sleeps in
 * turns until the StateFlow's value passes the check or five seconds pass. JUnit builds a new
 * instance for each test, so each test gets a fresh in-memory database, closed after it.
 */
package com.obdenix.music.viewmodels

import android.content.Context
import android.os.Looper
import androidx.lifecycle.SavedStateHandle
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.obdenix.innertube.models.SongItem
import com.obdenix.music.db.InternalDatabase
import com.obdenix.music.db.MusicDatabase
import com.obdenix.music.db.entities.PlaylistEntity
import com.obdenix.music.db.entities.SearchHistory
import com.obdenix.music.db.entities.SongEntity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ViewModelsTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val internal = Room.inMemoryDatabaseBuilder(context, InternalDatabase::class.java).build()
    private val database = MusicDatabase(internal)

    @After
    fun close() = internal.close()

    private fun io(block: suspend MusicDatabase.() -> Unit) = runBlocking(Dispatchers.IO) { database.block() }

    // The view models work on the main looper: collect as a screen would and run it until [done] holds.
    private fun <T> StateFlow<T>.await(done: (T) -> Boolean): T {
        // The collector keeps the flow subscribed during the wait and is cancelled before
        // returning, so it does not outlive the call.
        val screen = CoroutineScope(Dispatchers.Main).launch { collect {} }
        val deadline = System.currentTimeMillis() + 5_000
        while (!done(value)) {
            // After 5 s, check throws IllegalStateException with the last value in its message,
            // e.g. "still null".
            check(System.currentTimeMillis() < deadline) { "still $value" }
            // idle runs every task queued on the main looper, and the sleep then gives background
            // work 10 ms before the value is read again.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        screen.cancel()
        return value
    }

    @Test
    fun localPlaylistLoadsItsSongsAndFollowsAMove() {
        io {
            insert(PlaylistEntity(id = "LP1", name = "Mix"))
            listOf("s1", "s2", "s3").forEach { insert(SongEntity(id = it, title = it.uppercase())) }
            // Songs go in as s1, s2, s3, which is the order the first check expects.
            addSongsToPlaylist("LP1", listOf("s1", "s2", "s3"))
        }
        val viewModel = LocalPlaylistViewModel(context, database, SavedStateHandle(mapOf("playlistId" to "LP1")))
        assertEquals("Mix", viewModel.playlist.await { it != null }!!.playlist.name)
        assertEquals(listOf("s1", "s2", "s3"), viewModel.playlistSongs.await { it.size == 3 }.map { it.song.id })

        // Moving position 0 to position 2 turns s1, s2, s3 into s2, s3, s1. The same view model
        // must follow the database change without being rebuilt.
        io { move("LP1", 0, 2) }
        viewModel.playlistSongs.await { songs -> songs.map { it.song.id } == listOf("s2", "s3", "s1") }
    }

    @Test
    fun onlineSearchFindsSongsAndLoadsTheNextPage() {
        val viewModel = OnlineSearchViewModel(context, SavedStateHandle(mapOf("query" to "t")))
        val first = viewModel.searchResult.await { it != null }!!
        assertEquals(5, first.items.size)

        // loadMore appends the next page to the first five items, giving 8 distinct items. A null
        // continuation after that means there is no further page.
        viewModel.loadMore()
        val all = viewModel.searchResult.await { it!!.items.size > 5 }!!
        assertEquals(8, all.items.distinct().size)
        assertEquals("Tidewater", all.items.filterIsInstance<SongItem>().first { it.id == "tDwtr000002" }.title)
        assertNull(all.continuation)
    }

    @Test
    fun suggestionsLeaveOutPastSearchesAndOfferMatchingItems() {
        // The stored query starts with the typed text, so it appears under history. The
        // suggestions are expected to leave it out and keep only "night harbor".
        io { insert(SearchHistory(query = "harbor lights")) }
        val viewModel = OnlineSearchSuggestionViewModel(context, database)
        // Setting the query is what drives viewState; nothing else is called.
        viewModel.query.value = "harb"
        val state = viewModel.viewState.await { it.items.isNotEmpty() }
        assertEquals(listOf("harbor lights"), state.history.map { it.query })
        assertEquals(listOf("night harbor"), state.suggestions)
        assertEquals("Harbor Lights", state.items.filterIsInstance<SongItem>().single().title)
    }

    @Test
    fun onlinePlaylistLoadsItsFirstPageAndKeepsTheContinuation() {
        val viewModel = OnlinePlaylistViewModel(context, SavedStateHandle(mapOf("playlistId" to "PLr04dTr1p00000000000000000000002")), database)
        assertEquals(5, viewModel.playlistSongs.await { it.isNotEmpty() }.size)
        assertEquals("Road Trip", viewModel.playlist.await { it != null }!!.title)
        // continuation is read after the songs have loaded, and it must still hold the value for
        // the next page.
        assertEquals("playlist/5/PLr04dTr1p00000000000000000000002", viewModel.continuation)
    }
}
