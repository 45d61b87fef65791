/*
 * Keeps the liked songs sorted by one of four keys in a chosen direction. The page writes sortType
 * and sortDescending, and the sort reruns on those changes and on every database update.
 */
package com.obdenix.music.viewmodels

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.obdenix.music.constants.SongSortType
import com.obdenix.music.db.MusicDatabase
import com.obdenix.music.db.entities.Song
import com.obdenix.music.playback.DownloadUtil
import com.obdenix.music.utils.SyncUtils
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn

@HiltViewModel
class LibrarySongsViewModel
@Inject
constructor(
    @ApplicationContext private val context: Context,
    private val database: MusicDatabase,
    private val downloadUtil: DownloadUtil,
    private val syncUtils: SyncUtils,
) : ViewModel() {
    val sortType = MutableStateFlow(SongSortType.CREATE_DATE)
    val sortDescending = MutableStateFlow(true)

    // The liked songs in the chosen order; by date, the time they were liked.
    val allSongs: StateFlow<List<Song>> =
        combine(database.likedSongs(), sortType, sortDescending) { songs, type, descending ->
            when (type) {
                // Uses the liked date, else the in-library value, compared as text. When both are
                // null the key is empty, so the song sorts first ascending and last descending.
                SongSortType.CREATE_DATE -> songs.sortedBy { (it.song.likedDate ?: it.song.inLibrary)?.toString().orEmpty() }
                SongSortType.NAME -> songs.sortedBy { it.song.title.lowercase() }
                // Sorts by all artist names joined with ", " and lowercased, so a song by "Beta"
                // and "alpha" is keyed as "beta, alpha".
                SongSortType.ARTIST -> songs.sortedBy { song -> song.artists.joinToString { it.name }.lowercase() }
                SongSortType.PLAY_TIME -> songs.sortedBy { it.song.totalPlayTime }
            }.let { if (descending) it.reversed() else it }
        }.stateIn(viewModelScope, SharingStarted.Lazily, emptyList())
}
