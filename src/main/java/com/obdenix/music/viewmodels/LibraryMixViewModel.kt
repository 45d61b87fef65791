/*
 * Exposes four database lists side by side, each as its own lazily started state flow. Each flow
 * is empty until the database first emits and then stays collected while the view model lives.
 * syncAllLibrary refreshes all four sources, whose changes then come back through these lists.
 */
package com.obdenix.music.viewmodels

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.obdenix.music.db.MusicDatabase
import com.obdenix.music.db.entities.Album
import com.obdenix.music.db.entities.Artist
import com.obdenix.music.db.entities.Playlist
import com.obdenix.music.db.entities.Song
import com.obdenix.music.utils.SyncUtils
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn

/** The whole library at once: songs, saved albums, playlists and subscribed artists. */
@HiltViewModel
class LibraryMixViewModel
@Inject
constructor(
    @ApplicationContext private val context: Context,
    private val database: MusicDatabase,
    private val syncUtils: SyncUtils,
) : ViewModel() {
    // Neither filtered nor sorted here; the order is whatever the database query returns.
    val songs: StateFlow<List<Song>> = database.librarySongs()
        .stateIn(viewModelScope, SharingStarted.Lazily, emptyList())

    val albums: StateFlow<List<Album>> = database.bookmarkedAlbums()
        .stateIn(viewModelScope, SharingStarted.Lazily, emptyList())

    val playlists: StateFlow<List<Playlist>> = database.playlists()
        .stateIn(viewModelScope, SharingStarted.Lazily, emptyList())

    val artists: StateFlow<List<Artist>> = database.bookmarkedArtists()
        .stateIn(viewModelScope, SharingStarted.Lazily, emptyList())

    /** Mirrors the account's liked songs, albums, subscriptions and playlists into the database. */
    suspend fun syncAllLibrary() {
        // The four syncs run one after another in the caller's coroutine; if one throws, the ones
        // after it do not run.
        syncUtils.syncLikedSongs()
        syncUtils.syncLibraryAlbums()
        syncUtils.syncArtistsSubscriptions()
        syncUtils.syncSavedPlaylists()
    }
}
