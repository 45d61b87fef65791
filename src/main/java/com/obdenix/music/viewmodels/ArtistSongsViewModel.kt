/*
 * Exposes an artist and that artist's songs from the database as StateFlows keyed by the route's
 * artistId, with no network fetch. The injected context is not used by any member. Each flow
 * starts lazily at its first collector, showing null and an empty list until the database emits.
 */
package com.obdenix.music.viewmodels

import android.content.Context
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.obdenix.music.db.MusicDatabase
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.stateIn

/** An artist's songs page's view model; the artist comes from the route. */
@HiltViewModel
class ArtistSongsViewModel
@Inject
constructor(
    @ApplicationContext private val context: Context,
    private val database: MusicDatabase,
    savedStateHandle: SavedStateHandle,
) : ViewModel() {
    // The !! throws if the route carries no artistId.
    private val artistId: String = savedStateHandle.get<String>("artistId")!!

    val artist = database.artist(artistId).stateIn(viewModelScope, SharingStarted.Lazily, null)

    // The artist's songs in the library.
    val songs = database.artistSongs(artistId).stateIn(viewModelScope, SharingStarted.Lazily, emptyList())
}
