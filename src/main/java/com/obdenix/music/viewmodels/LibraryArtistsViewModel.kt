/*
 * Holds the followed artists sorted by a chosen key and direction. The page sets sortType and
 * sortDescending, and each change, like each database update, reruns the sort on the latest list.
 * Unlike the albums page, sync() starts its own background job instead of suspending the caller.
 */
package com.obdenix.music.viewmodels

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.obdenix.music.constants.ArtistSortType
import com.obdenix.music.db.MusicDatabase
import com.obdenix.music.db.entities.Artist
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import com.obdenix.music.utils.SyncUtils
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/** The library artists page's view model. */
@HiltViewModel
class LibraryArtistsViewModel
@Inject
constructor(
    @ApplicationContext private val context: Context,
    private val database: MusicDatabase,
    private val syncUtils: SyncUtils,
) : ViewModel() {
    val sortType = MutableStateFlow(ArtistSortType.CREATE_DATE)
    val sortDescending = MutableStateFlow(true)

    // The followed artists in the chosen order; by date, the time they were followed.
    val allArtists: StateFlow<List<Artist>> =
        combine(database.bookmarkedArtists(), sortType, sortDescending) { artists, type, descending ->
            when (type) {
                // sortedBy is stable, so reversing for descending also flips the order of artists
                // whose keys are equal.
                ArtistSortType.CREATE_DATE -> artists.sortedBy { it.artist.bookmarkedAt }
                ArtistSortType.NAME -> artists.sortedBy { it.artist.name.lowercase() }
            }.let { if (descending) it.reversed() else it }
        }.stateIn(viewModelScope, SharingStarted.Lazily, emptyList())

    /** Mirrors the account's artist subscriptions into the database, in the background. */
    fun sync() {
        // Runs on the IO dispatcher in viewModelScope, so the call returns at once, the job is
        // cancelled when the view model is cleared, and an exception never reaches the caller.
        viewModelScope.launch(Dispatchers.IO) { syncUtils.syncArtistsSubscriptions() }
    }
}
