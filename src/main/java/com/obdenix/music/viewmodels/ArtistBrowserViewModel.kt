package com.obdenix.music.viewmodels

import android.content.Context
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.obdenix.innertube.YouTube
import com.obdenix.innertube.models.ArtistItem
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
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.launch

/**
 * Starts from one entry artist and builds a deck of artists: as each artist's
 * page loads, the related artists found in its sections are appended.
 *
 * Artist pages are loaded and cached here so the deck can show them from cache.
 */
@HiltViewModel
class ArtistBrowserViewModel
@Inject
constructor(
    @ApplicationContext private val context: Context,
    private val database: MusicDatabase,
    private val syncUtils: SyncUtils,
    savedStateHandle: SavedStateHandle,
) : ViewModel() {
    // A missing startId throws here, so this view model needs it in its saved state.
    val startId: String = savedStateHandle.get<String>("startId")!!

    private val _deck = MutableStateFlow<List<ArtistItem>>(emptyList())
    val deck: StateFlow<List<ArtistItem>> = _deck.asStateFlow()

    private val _pages = MutableStateFlow<Map<String, ArtistPage>>(emptyMap())
    val pages: StateFlow<Map<String, ArtistPage>> = _pages.asStateFlow()

    private val _subscribed = MutableStateFlow<Map<String, Boolean>>(emptyMap())
    val subscribed: StateFlow<Map<String, Boolean>> = _subscribed.asStateFlow()

    private val loading = mutableSetOf<String>()

    init {
        // The entry card starts with only an id and a blank title; it is replaced by the page's
        // artist once loaded.
        _deck.value = listOf(
            ArtistItem(
                id = startId,
                title = "",
                thumbnail = null,
                channelId = null,
                shuffleEndpoint = null,
                radioEndpoint = null,
            )
        )
        ensurePage(startId)
    }

    /** Fetches [artistId]'s page once and folds its related artists into the deck. */
    fun ensurePage(artistId: String) {
        // The in-flight set and the page cache together keep each artist fetched at most once at a
        // time; failure drops the id from the set so a later call can retry.
        if (artistId in loading || _pages.value.containsKey(artistId)) return
        loading.add(artistId)
        viewModelScope.launch {
            YouTube.artist(artistId)
                .onSuccess { page ->
                    loading.remove(artistId)
                    _pages.value = _pages.value + (artistId to page)
                    _subscribed.value = _subscribed.value + (artistId to page.isSubscribed)

                    // Enrich an entry/related card that only carried an id with the
                    // fetched page's real name + photo so its label isn't blank.
                    val enriched = _deck.value.map { item ->
                        if (item.id == artistId && (item.title.isBlank() || item.thumbnail == null)) {
                            page.artist
                        } else {
                            item
                        }
                    }

                    // Related artists already in the deck are skipped, and distinctBy removes
                    // repeats across sections. For example, deck [A] and sections listing B, C, B,
                    // A append only B and C.
                    val known = enriched.map(ArtistItem::id).toSet()
                    val related = page.sections
                        .flatMap { section -> section.items.filterIsInstance<ArtistItem>() }
                        .filter { it.id != artistId && it.id !in known }
                        .distinctBy(ArtistItem::id)
                    _deck.value = if (related.isNotEmpty()) enriched + related else enriched
                }
                .onFailure { loading.remove(artistId) }
        }
    }

    /** Optimistically toggles subscription for [artist] and syncs it. */
    fun toggleSubscribe(artist: ArtistItem) {
        val id = artist.id
        // An artist with no entry counts as unsubscribed, so its first toggle subscribes.
        val next = !(_subscribed.value[id] ?: false)
        _subscribed.value = _subscribed.value + (id to next)
        viewModelScope.launch(Dispatchers.IO) {
            try {
                // An existing row keeps its first bookmark time when re-subscribed and has it
                // cleared when unsubscribed. With no row, only a subscribe inserts one.
                database.artist(id).firstOrNull()?.artist?.let { entity ->
                    database.update(entity.copy(bookmarkedAt = if (next) (entity.bookmarkedAt ?: LocalDateTime.now()) else null))
                } ?: run {
                    if (next) {
                        val bookmarkedArtist = ArtistEntity(
                            id = id,
                            name = artist.title,
                            thumbnailUrl = artist.thumbnail,
                            channelId = artist.channelId,
                            bookmarkedAt = LocalDateTime.now(),
                        )
                        database.insert(bookmarkedArtist)
                    }
                }
                // Sync the channel subscription with the remote service.
                syncUtils.subscribeChannel(artist.channelId ?: id, next)
            } catch (e: Exception) {
                // Errors are reported, and the toggled value is reverted in subscribed.
                reportException(e)
                if (_subscribed.value[id] == next) {
                    _subscribed.value = _subscribed.value + (id to !next)
                }
            }
        }
    }

    /**
     * The artist's songs, taken from the first section led by a song with an album.
     * The section's full list is preferred; its preview items are the fallback.
     */
    suspend fun allSongs(artistPage: ArtistPage): List<SongItem> {
        // The section is chosen by its first item alone: a song with an album.
        val section = artistPage.sections.firstOrNull { (it.items.firstOrNull() as? SongItem)?.album != null }
        return section?.moreEndpoint?.let {
            // An empty full list counts as no result, so the preview items are used instead.
            YouTube.artistItems(it).getOrNull()?.items?.filterIsInstance<SongItem>()?.takeIf { it.isNotEmpty() }
        } ?: section?.items?.filterIsInstance<SongItem>() ?: emptyList()
    }
}
