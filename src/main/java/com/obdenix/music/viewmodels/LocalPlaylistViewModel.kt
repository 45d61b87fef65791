package com.obdenix.music.viewmodels

import android.content.Context
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.obdenix.music.db.MusicDatabase
import com.obdenix.music.db.entities.Playlist
import com.obdenix.music.db.entities.PlaylistSong
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn

/** One playlist of the library (route local_playlist/{playlistId}) and its songs in playlist order. */
@HiltViewModel
class LocalPlaylistViewModel
@Inject
constructor(
    @ApplicationContext private val context: Context,
    private val database: MusicDatabase,
    savedStateHandle: SavedStateHandle,
) : ViewModel() {
    val playlistId: String = savedStateHandle.get<String>("playlistId")!!

    // null until loaded, and for a playlist that does not exist.
    val playlist: StateFlow<Playlist?> =
        database.playlist(playlistId).stateIn(viewModelScope, SharingStarted.Lazily, null)

    // Follows every add, removal and move in the database.
    val playlistSongs: StateFlow<List<PlaylistSong>> =
        database.playlistSongs(playlistId).stateIn(viewModelScope, SharingStarted.Lazily, emptyList())
}
