/*
 * Loads an artist's online page into a state flow on creation, mirrors the artist's library row,
 * and bookmarks or unbookmarks it while syncing the channel subscription. The artist id from the
 * saved state keys the fetch, the database lookups and the sync. toggleSubscribe acts only once
 * the page has loaded, and allSongs reads the current page.
 */
package com.obdenix.music.viewmodels

import android.content.Context
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.obdenix.innertube.YouTube
import com.obdenix.innertube.models.SongItem
import com.obdenix.innertube.pages.ArtistPage
import com.obdenix.music.db.MusicDatabase
import com.obdenix.music.db.entities.ArtistEntity
import com.obdenix.music.utils.SyncUtils
import com.obdenix.music.utils.reportException
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import java.time.LocalDateTime
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/** An artist page's view model; the artist comes from the route. */
@HiltViewModel
class ArtistViewModel
@Inject
constructor(
    @ApplicationContext private val context: Context,
    private val database: MusicDatabase,
    private val syncUtils: SyncUtils,
    savedStateHandle: SavedStateHandle,
) : ViewModel() {
    // The !! throws when the route has no "artistId", so the view model cannot be built without
    // one.
    val artistId: String = savedStateHandle.get<String>("artistId")!!

    // Null until a fetch succeeds; a failed fetch leaves it as it was.
    val artistPage = MutableStateFlow<ArtistPage?>(null)

    // The artist's library row; a bookmark on it means subscribed.
    val libraryArtist = database.artist(artistId).stateIn(viewModelScope, SharingStarted.Eagerly, null)

    init {
        fetchArtistsFromYTM()
    }

    fun fetchArtistsFromYTM() {
        viewModelScope.launch(Dispatchers.IO) {
            YouTube.artist(artistId)
                .onSuccess { artistPage.value = it }
                .onFailure(::reportException)
        }
    }

    /** Bookmarks or unbookmarks the artist and syncs the channel subscription. */
    fun toggleSubscribe() {
        // The new row's name, thumbnail and channel come from the page, so nothing happens before
        // it loads.
        val artist = artistPage.value?.artist ?: return
        viewModelScope.launch(Dispatchers.IO) {
            val entity = database.artist(artistId).firstOrNull()?.artist
            // No row, or a row with no bookmark, means subscribe; a bookmarked row is
            // unbookmarked.
            val subscribe = entity?.bookmarkedAt == null
            if (entity == null) {
                database.insert(
                    ArtistEntity(
                        id = artistId,
                        name = artist.title,
                        thumbnailUrl = artist.thumbnail,
                        channelId = artist.channelId,
                        bookmarkedAt = LocalDateTime.now(),
                    )
                )
            } else {
                database.update(entity.copy(bookmarkedAt = if (subscribe) LocalDateTime.now() else null))
            }
            try {
                // Uses the artist id when the page has no channel id; a sync failure is only
                // reported, and the local change stays.
                syncUtils.subscribeChannel(artist.channelId ?: artistId, subscribe)
            } catch (e: Exception) {
                reportException(e)
            }
        }
    }

    /** The artist's whole song list, or the page's preview when it has no more. */
    suspend fun allSongs(): List<SongItem> {
        // The first section whose first item is a song; none, or no page yet, gives an empty list.
        val section = artistPage.value?.sections?.firstOrNull { it.items.firstOrNull() is SongItem } ?: return emptyList()
        // If fetching more fails, the preview items are returned.
        return section.moreEndpoint?.let { YouTube.artistItems(it).getOrNull()?.items?.filterIsInstance<SongItem>() }
            ?: section.items.filterIsInstance<SongItem>()
    }
}
