/*
 * Keeps the user's saved albums sorted by a chosen key and direction and exposes them as a state
 * flow. The two mutable flows are the inputs the page writes, and any change to them or to the
 * database list reruns the sort. sync() only refreshes the database, and the new rows reach
 * allAlbums through the same flow.
 */
package com.obdenix.music.viewmodels

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.obdenix.music.constants.AlbumSortType
import com.obdenix.music.db.MusicDatabase
import com.obdenix.music.db.entities.Album
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import com.obdenix.music.utils.SyncUtils
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject

/** The library albums page's view model. */
@HiltViewModel
class LibraryAlbumsViewModel
@Inject
constructor(
    @ApplicationContext private val context: Context,
    private val database: MusicDatabase,
    private val syncUtils: SyncUtils,
) : ViewModel() {
    // Writing a new value resorts the current list at once, without a new database query.
    val sortType = MutableStateFlow(AlbumSortType.CREATE_DATE)
    val sortDescending = MutableStateFlow(true)

    // The saved albums in the chosen order; by date, the time they were saved.
    val allAlbums: StateFlow<List<Album>> =
        combine(database.bookmarkedAlbums(), sortType, sortDescending) { albums, type, descending ->
            when (type) {
                AlbumSortType.CREATE_DATE -> albums.sortedBy { it.album.bookmarkedAt }
                AlbumSortType.NAME -> albums.sortedBy { it.title.lowercase() }
                // Albums without a year count as 0, so they come first ascending and last when
                // descending.
                AlbumSortType.YEAR -> albums.sortedBy { it.album.year ?: 0 }
            }.let { if (descending) it.reversed() else it }
        }.stateIn(viewModelScope, SharingStarted.Lazily, emptyList())

    /** Mirrors the account's saved albums into the database. */
    suspend fun sync() = syncUtils.syncLibraryAlbums()
}
