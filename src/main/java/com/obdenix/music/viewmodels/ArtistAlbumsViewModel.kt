/*
 * Exposes an artist and its albums from the database as StateFlows keyed by the route's artistId,
 * with no network fetch. Each flow starts at its first collector and runs until the view model is
 * cleared, showing null and an empty list until then.
 */
package com.obdenix.music.viewmodels

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.obdenix.music.db.MusicDatabase
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.stateIn

/** An artist's albums page's view model; the artist comes from the route. */
@HiltViewModel
class ArtistAlbumsViewModel
@Inject
constructor(
    private val database: MusicDatabase,
    savedStateHandle: SavedStateHandle,
) : ViewModel() {
    // The !! throws if the route carries no artistId.
    private val artistId: String = savedStateHandle.get<String>("artistId")!!

    val artist = database.artist(artistId).stateIn(viewModelScope, SharingStarted.Lazily, null)

    // The artist's saved albums.
    val albums = database.artistAlbums(artistId).stateIn(viewModelScope, SharingStarted.Lazily, emptyList())
}
