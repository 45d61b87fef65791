/*
 * Fetches the YouTube playlist named by the saved podcastId and publishes it, with all its
 * episodes, through state flows, or a failure message in error. load runs once from init and can
 * be called again to retry.
 */
package com.obdenix.music.viewmodels

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.obdenix.innertube.YouTube
import com.obdenix.innertube.models.PlaylistItem
import com.obdenix.innertube.models.SongItem
import com.obdenix.music.db.MusicDatabase
import com.obdenix.music.utils.SyncUtils
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class OnlinePodcastViewModel
@Inject
constructor(
    savedStateHandle: SavedStateHandle,
    private val database: MusicDatabase,
    private val syncUtils: SyncUtils,
) : ViewModel() {
    // a show is a playlist of episodes
    val podcastId = savedStateHandle.get<String>("podcastId")!!

    val podcast = MutableStateFlow<PlaylistItem?>(null)
    val episodes = MutableStateFlow<List<SongItem>>(emptyList())
    // why the last load failed; null while none did
    val error = MutableStateFlow<String?>(null)

    init {
        load()
    }

    // Loads the show and all its episodes, page after page.
    fun load() {
        // Cleared before the fetch starts, so a retry hides the old message while it runs.
        error.value = null
        viewModelScope.launch(Dispatchers.IO) {
            runCatching {
                // getOrThrow turns a failed result into an exception that runCatching routes to
                // error.
                val page = YouTube.playlist(podcastId).getOrThrow()
                val all = page.songs.toMutableList()
                var continuation = page.songsContinuation
                // Follows continuations until a page returns none; for example, pages of 100, 100
                // and 40 songs give 240 episodes.
                while (continuation != null) {
                    val next = YouTube.playlistContinuation(continuation).getOrThrow()
                    all += next.songs
                    continuation = next.continuation
                }
                // Set only after every page has succeeded, so a failing page leaves the earlier
                // episodes and podcast unchanged.
                episodes.value = all
                podcast.value = page.playlist
            }.onFailure { error.value = it.message ?: it.toString() }
        }
    }
}
