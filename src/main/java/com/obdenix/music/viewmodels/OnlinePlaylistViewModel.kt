package com.obdenix.music.viewmodels

import android.content.Context
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.obdenix.innertube.YouTube
import com.obdenix.innertube.models.PlaylistItem
import com.obdenix.innertube.models.SongItem
import com.obdenix.music.db.MusicDatabase
import com.obdenix.music.utils.reportException
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/** A YouTube Music playlist (route online_playlist/{playlistId}) with the first page of its songs. */
@HiltViewModel
class OnlinePlaylistViewModel
@Inject
constructor(
    @ApplicationContext private val context: Context,
    savedStateHandle: SavedStateHandle,
    private val database: MusicDatabase,
) : ViewModel() {
    val playlistId: String = savedStateHandle.get<String>("playlistId")!!

    val playlist = MutableStateFlow<PlaylistItem?>(null)
    val playlistSongs = MutableStateFlow<List<SongItem>>(emptyList())

    // Where the songs after playlistSongs continue; null when all are loaded. A queue started from
    // the page fetches the rest with it.
    var continuation: String? = null
        private set

    init {
        viewModelScope.launch(Dispatchers.IO) {
            YouTube.playlist(playlistId)
                .onSuccess { page ->
                    continuation = page.songsContinuation
                    playlistSongs.value = page.songs
                    playlist.value = page.playlist
                }.onFailure(::reportException)
        }
    }
}
