/*
 * Tests the library view models: LibraryMixViewModel after syncLibraryMix,
 * LibraryPlaylistsViewModel for sort order, search and playlist sync, and
 * LibraryArtistsViewModel.sync. Rows are inserted through io off the main thread, and sort
 * settings are written to DataStore inside pumpingMainLooper. Results are read with await, which
 * waits until a flow holds the expected state.
 */
package com.obdenix.music.viewmodels

import androidx.datastore.preferences.core.edit
import com.obdenix.music.constants.PlaylistSortDescendingKey
import com.obdenix.music.constants.PlaylistSortType
import com.obdenix.music.constants.PlaylistSortTypeKey
import com.obdenix.music.db.entities.ArtistEntity
import com.obdenix.music.db.entities.PlaylistEntity
import com.obdenix.music.db.entities.SongEntity
import com.obdenix.music.ui.screens.library.SearchQueryUpdater
import com.obdenix.music.ui.screens.library.SyncLibraryPlaylists
import com.obdenix.music.ui.screens.library.syncLibraryMix
import com.obdenix.music.utils.dataStore
import java.time.LocalDateTime
import com.obdenix.music.playback.pumpingMainLooper
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LibraryViewModelsTest : ViewModelTest() {
    @Test
    fun syncingTheMixFillsEveryShelfFromTheAccount() {
        val viewModel = LibraryMixViewModel(context, database, syncUtils)
        // The suspend sync runs to completion here before any shelf is read.
        runBlocking { syncLibraryMix(viewModel) }

        // Compared as sets, since the test does not fix the order of the shelves' items.
        assertEquals(setOf("hRbLghts001", "lNtrnSng007", "lWTd0000012"), viewModel.songs.await { it.isNotEmpty() }.map { it.id }.toSet())
        val albums = viewModel.albums.await { it.isNotEmpty() }
        assertEquals(setOf("Night Harbor", "Foxfire"), albums.map { it.title }.toSet())
        assertEquals("Marrow Lane", albums.first { it.title == "Night Harbor" }.artists.single().name)
        assertEquals(setOf("Marrow Lane", "The Lantern Years"), viewModel.artists.await { it.isNotEmpty() }.map { it.artist.name }.toSet())
        val playlist = viewModel.playlists.await { it.isNotEmpty() }.single()
        assertEquals("Calm Evenings", playlist.playlist.name)
        // The playlist's local song count is expected to equal the count the account reports for
        // it.
        assertEquals(playlist.playlist.remoteSongCount, playlist.songCount)
    }

    @Test
    fun playlistsAreSortedByTheStoredOrderAndFilteredBySearch() {
        // Road songs gets two songs, Bedtime one and ambient none, so each has a distinct count
        // for the song-count ordering.
        io {
            insert(SongEntity(id = "s1", title = "One"))
            insert(SongEntity(id = "s2", title = "Two"))
            listOf("Road songs", "ambient", "Bedtime").forEach { insert(PlaylistEntity(id = it, name = it)) }
            addSongsToPlaylist("Road songs", listOf("s1", "s2"))
            addSongsToPlaylist("Bedtime", listOf("s1"))
        }
        // Name order, ascending, is stored before the view model is built, so its first list
        // already follows it.
        pumpingMainLooper { context.dataStore.edit { it[PlaylistSortTypeKey] = PlaylistSortType.NAME.name; it[PlaylistSortDescendingKey] = false } }
        try {
            val viewModel = LibraryPlaylistsViewModel(context, database, syncUtils)
            // Names compare without case.
            assertEquals(listOf("ambient", "Bedtime", "Road songs"), viewModel.allPlaylists.await { it.size == 3 }.map { it.id })

            // The order changes while the view model is live. It must re-sort to Road songs (2),
            // Bedtime (1), ambient (0), and the await waits for Road songs to lead.
            pumpingMainLooper { context.dataStore.edit { it[PlaylistSortTypeKey] = PlaylistSortType.SONG_COUNT.name; it[PlaylistSortDescendingKey] = true } }
            assertEquals(listOf("Road songs", "Bedtime", "ambient"), viewModel.allPlaylists.await { it.first().id == "Road songs" }.map { it.id })

            // "ED" matches only "Bedtime", and only when case is ignored; the filter applies on
            // top of the current sort.
            SearchQueryUpdater(viewModel)("ED")
            assertEquals(listOf("Bedtime"), viewModel.allPlaylists.await { it.size == 1 }.map { it.id })
        } finally {
            // Runs even when an assertion fails, so the sort keys never stay set.
            pumpingMainLooper { context.dataStore.edit { it.remove(PlaylistSortTypeKey); it.remove(PlaylistSortDescendingKey) } }
        }
    }

    @Test
    fun syncingPlaylistsAddsTheAccountsSavedPlaylists() {
        val viewModel = LibraryPlaylistsViewModel(context, database, syncUtils)
        runBlocking { SyncLibraryPlaylists(viewModel)() }
        assertEquals(listOf("Calm Evenings"), viewModel.allPlaylists.await { it.isNotEmpty() }.map { it.playlist.name })
    }

    @Test
    fun syncingArtistsStoresTheSubscriptions() {
        // A bookmark the account doesn't hold goes last, so the background sync is over (and the database free) once it has gone.
        io { insert(ArtistEntity(id = "UCk1l0B4yPz9Hc3nQv5eT7d", name = "Kilo Bay", bookmarkedAt = LocalDateTime.now())) }
        // The await needs the set to be exactly the two account artists. It therefore passes only
        // after the two are bookmarked and Kilo Bay's bookmark is removed.
        LibraryArtistsViewModel(context, database, syncUtils).sync()
        database.bookmarkedArtists().await { artists -> artists.map { it.artist.name }.toSet() == setOf("Marrow Lane", "The Lantern Years") }
    }
}
