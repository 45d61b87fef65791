/*
 * Builds the playlists page list from three sources: the database playlists, the stored
 * preferences and the search text. Each time any of them changes, the list is filtered by name,
 * sorted by the stored key and reversed when the stored flag asks for it. updateSearchQuery is the
 * only way the page changes the text.
 */
package com.obdenix.music.viewmodels

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.obdenix.music.constants.PlaylistSortDescendingKey
import com.obdenix.music.constants.PlaylistSortType
import com.obdenix.music.constants.PlaylistSortTypeKey
import com.obdenix.music.db.MusicDatabase
import com.obdenix.music.db.entities.Playlist
import com.obdenix.music.utils.SyncUtils
import com.obdenix.music.utils.dataStore
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import java.time.LocalDateTime
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn

/** The library playlists page: the playlists whose name holds the search text, in the stored sort order. */
@HiltViewModel
class LibraryPlaylistsViewModel
@Inject
constructor(
    @ApplicationContext private val context: Context,
    private val database: MusicDatabase,
    private val syncUtils: SyncUtils,
) : ViewModel() {
    // The search text; "" keeps every playlist.
    private val searchQuery = MutableStateFlow("")

    // Reruns on any playlist, preference or query change. A missing sort type key falls back just
    // like an unknown name, since the !! throws inside runCatching.
    val allPlaylists: StateFlow<List<Playlist>> = combine(database.playlists(), context.dataStore.data, searchQuery) { playlists, preferences, query ->
        // An unknown stored name sorts by creation date, newest first by default.
        val sortType = runCatching { PlaylistSortType.valueOf(preferences[PlaylistSortTypeKey]!!) }.getOrDefault(PlaylistSortType.CREATE_DATE)
        val sorted = playlists
            .filter { it.playlist.name.contains(query, ignoreCase = true) }
            .sortedWith(
                when (sortType) {
                    // Playlists without a creation time count as LocalDateTime.MIN, so with the
                    // default descending order they end up last.
                    PlaylistSortType.CREATE_DATE -> compareBy<Playlist> { it.playlist.createdAt ?: LocalDateTime.MIN }
                    PlaylistSortType.NAME -> compareBy<Playlist, String>(String.CASE_INSENSITIVE_ORDER) { it.playlist.name }
                    // Example: song counts 3, 10 and 7 sort to 3, 7, 10 and, with the descending
                    // flag unset, show as 10, 7, 3.
                    PlaylistSortType.SONG_COUNT -> compareBy<Playlist> { it.songCount }
                    PlaylistSortType.LAST_UPDATED -> compareBy<Playlist> { it.playlist.lastUpdateTime ?: LocalDateTime.MIN }
                }
            )
        // An absent descending flag counts as true.
        if (preferences[PlaylistSortDescendingKey] ?: true) sorted.reversed() else sorted
    }.stateIn(viewModelScope, SharingStarted.Lazily, emptyList())

    fun updateSearchQuery(query: String) {
        searchQuery.value = query
    }

    /** Mirrors the account's saved playlists into the database. */
    suspend fun sync() = syncUtils.syncSavedPlaylists()
}
