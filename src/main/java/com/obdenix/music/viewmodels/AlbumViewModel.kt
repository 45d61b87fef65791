/*
 * Shows an album from the database and refreshes it from YouTube once per view model. The fetched
 * album is written to the database, and the eagerly started albumWithSongs flow picks up the new
 * rows, so the screen reads only stored data.
 */
package com.obdenix.music.viewmodels

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.obdenix.innertube.YouTube
import com.obdenix.music.db.MusicDatabase
import com.obdenix.music.utils.reportException
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/** An album page's view model; the album comes from the route. */
@HiltViewModel
class AlbumViewModel
@Inject
constructor(
    private val database: MusicDatabase,
    savedStateHandle: SavedStateHandle,
) : ViewModel() {
    // The !! throws if the route carries no albumId.
    val albumId: String = savedStateHandle.get<String>("albumId")!!

    // The album as stored; null until it is fetched once.
    val albumWithSongs = database.albumWithSongs(albumId).stateIn(viewModelScope, SharingStarted.Eagerly, null)

    init {
        viewModelScope.launch(Dispatchers.IO) {
            // A failed fetch is only reported, and the flow keeps what was stored, or null.
            YouTube.album(albumId)
                .onSuccess { database.insert(it) }
                .onFailure(::reportException)
        }
    }
}
