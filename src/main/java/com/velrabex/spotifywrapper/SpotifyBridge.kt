/*
 * Holds the Spotify session state for the UI as a set of StateFlows and fills them from the API
 * client on a shared IO coroutine scope. Login or initialize marks the bridge ready, then starts a
 * library sync, which in turn refreshes the home feed. Search and the home feed use generation
 * counters so that only the newest request may publish its results. Playlist and album track
 * counts that come back missing are looked up afterwards through SpotifyStreaming, for at most 10
 * items per batch. Library mutations run in the background and trigger a resync when they succeed.
 */
package com.velrabex.spotifywrapper

import android.content.Context
import android.net.Uri
import android.util.Log
import com.obdenix.spotify.models.SpotifyHomeFeedItem
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.cancel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * High-level bridge between the Spotify wrapper UI and the native Web API client.
 *
 * Uses [SpotifyApiClient] for data fetching.
 */
class SpotifyBridge(private val context: Context) {

    companion object {
        /**
         * Volatile, so a value written on one thread is seen by reads on other threads without
         * extra locking.
         */
        @Volatile
        var shared: SpotifyBridge? = null
        /**
         * Home feed section titles are matched against these words as case-insensitive substrings,
         * not as whole words.
         */
        private val PROMO_SECTION_KEYWORDS = listOf(
            "premium", "advert", "sponsored", "upgrade", "subscribe",
            "get the app", "try premium", "unlock", "offer", "promo", "banner"
        )
    }

    /**
     * Every background job in this class runs here. The SupervisorJob keeps one failed child from
     * cancelling its siblings, and dispose cancels them all.
     */
    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    val apiClient = SpotifyApiClient()
    val authManager = SpotifyAuthManager(context)

    /**
     * Each state value is a private MutableStateFlow written only inside this class, exposed
     * through a read-only StateFlow view.
     */
    private val _isActive = MutableStateFlow(false)
    val isActive: StateFlow<Boolean> = _isActive

    private val _currentTrack = MutableStateFlow(SpotifyTrackInfo.EMPTY)
    val currentTrack: StateFlow<SpotifyTrackInfo> = _currentTrack

    private val _searchResults = MutableStateFlow<List<SpotifySearchItem>>(emptyList())
    val searchResults: StateFlow<List<SpotifySearchItem>> = _searchResults

    private val _searchAlbums = MutableStateFlow<List<SyncedSpotifyAlbum>>(emptyList())
    val searchAlbums: StateFlow<List<SyncedSpotifyAlbum>> = _searchAlbums

    private val _searchArtists = MutableStateFlow<List<SyncedSpotifyArtist>>(emptyList())
    val searchArtists: StateFlow<List<SyncedSpotifyArtist>> = _searchArtists

    private val _searchPlaylists = MutableStateFlow<List<SyncedPlaylist>>(emptyList())
    val searchPlaylists: StateFlow<List<SyncedPlaylist>> = _searchPlaylists

    private val _isSearching = MutableStateFlow(false)
    val isSearching: StateFlow<Boolean> = _isSearching

    private val _userPlaylists = MutableStateFlow<List<SyncedPlaylist>>(emptyList())
    val userPlaylists: StateFlow<List<SyncedPlaylist>> = _userPlaylists

    private val _likedTracks = MutableStateFlow<List<SpotifyTrackItem>>(emptyList())
    val likedTracks: StateFlow<List<SpotifyTrackItem>> = _likedTracks

    private val _userAlbums = MutableStateFlow<List<SyncedSpotifyAlbum>>(emptyList())
    val userAlbums: StateFlow<List<SyncedSpotifyAlbum>> = _userAlbums

    private val _userArtists = MutableStateFlow<List<SyncedSpotifyArtist>>(emptyList())
    val userArtists: StateFlow<List<SyncedSpotifyArtist>> = _userArtists

    private val _homeFeed = MutableStateFlow<List<SpotifyHomeSection>>(emptyList())
    val homeFeed: StateFlow<List<SpotifyHomeSection>> = _homeFeed

    private val _isSyncing = MutableStateFlow(false)
    val isSyncing: StateFlow<Boolean> = _isSyncing

    private val _isReady = MutableStateFlow(false)
    val isReady: StateFlow<Boolean> = _isReady

    private val _error = MutableStateFlow<String?>(null)
    val error: StateFlow<String?> = _error

    // ── Lifecycle ──

    suspend fun initialize() {
        // When no one is logged in, the bridge is marked ready straight away and no sync starts,
        // so the UI can show a logged-out state.
        if (!authManager.isLoggedIn) {
            _isReady.value = true
            return
        }

        // The client gets the stored token and expiry before ensureValidToken runs, so that call
        // works on the persisted session rather than an empty one.
        apiClient.accessToken = authManager.accessToken
        apiClient.tokenExpiryMs = authManager.tokenExpiry
        authManager.ensureValidToken(apiClient)

        // Ready is set before the library sync, so the UI does not wait on network fetches.
        _isReady.value = true

        // Fetch library in background
        scope.launch { syncLibrary() }
    }

    /** Start the OAuth login flow. */
    fun login() {
        authManager.launchLogin(apiClient)
    }

    /** Handle the OAuth callback URI. */
    suspend fun handleAuthCallback(uri: Uri): Boolean {
        // Returns only whether the callback succeeded. On success the library sync and the home
        // feed load are queued in one background job, in that order.
        val result = authManager.handleCallback(uri, apiClient)
        val success = result.isSuccess
        if (success) {
            _isReady.value = true
            scope.launch {
                syncLibrary()
                loadHomeFeed()
            }
        } else {
            // Falls back to the fixed text "Login failed" when the failure carries no message.
            _error.value = result.exceptionOrNull()?.message ?: "Login failed"
        }
        return success
    }

    /** Log out and clear all data. */
    fun logout() {
        // Resets the playback state and the library flows to their starting values, so observers
        // see empty lists at once.
        authManager.logout()
        _isActive.value = false
        _currentTrack.value = SpotifyTrackInfo.EMPTY
        _userPlaylists.value = emptyList()
        _likedTracks.value = emptyList()
        _userAlbums.value = emptyList()
        _userArtists.value = emptyList()
        _homeFeed.value = emptyList()
        // Clears the client's credentials too, so later calls on the client do not reuse the old
        // session.
        apiClient.accessToken = ""
        apiClient.tokenExpiryMs = 0
    }

    // ── Search ──

    private val searchGeneration = AtomicInteger(0)

    /**
     * Results publish asynchronously. Callers read searchResults, searchAlbums, searchArtists and
     * searchPlaylists rather than a return value.
     */
    fun search(query: String) {
        _isSearching.value = true
        // The old results are cleared right away, so the UI never shows a previous query's results
        // under the new query.
        _searchResults.value = emptyList()
        _searchAlbums.value = emptyList()
        _searchArtists.value = emptyList()
        _searchPlaylists.value = emptyList()
        // Latest-wins: a slower earlier search must not overwrite a newer one
        val generation = searchGeneration.incrementAndGet()
        // The generation is taken before launch. Each job compares it with the counter's current
        // value to tell whether a newer search has started since.
        scope.launch {
            authManager.ensureValidToken(apiClient)
            val result = apiClient.searchAll(query)
            result.onSuccess { results ->
                if (generation != searchGeneration.get()) return@onSuccess
                // Duration becomes whole seconds by integer division, e.g. 215900 ms gives 215.
                // The track URL is built from the id alone.
                _searchResults.value = results.tracks.map {
                    SpotifySearchItem(
                        title = it.title,
                        artists = it.artists.joinToString(", "),
                        imageUrl = it.imageUrl,
                        spotifyUrl = "https://open.spotify.com/track/${it.id}",
                        duration = (it.durationMs / 1000).toInt()
                    )
                }
                val albums = results.albums.map {
                    SyncedSpotifyAlbum(
                        spotifyId = it.id,
                        name = it.name,
                        artist = it.artists.joinToString(", "),
                        imageUrl = it.imageUrl,
                        trackCount = it.trackCount
                    )
                }
                _searchAlbums.value = albums
                _searchArtists.value = results.artists.map {
                    SyncedSpotifyArtist(spotifyId = it.id, name = it.name, imageUrl = it.imageUrl)
                }
                val playlists = results.playlists.map {
                    SyncedPlaylist(
                        spotifyId = it.id,
                        name = it.name,
                        description = it.description,
                        imageUrl = it.imageUrl,
                        trackCount = it.trackCount
                    )
                }
                _searchPlaylists.value = playlists
                // Checked again so that a search superseded while the lists were being built skips
                // the extra count lookups.
                if (generation != searchGeneration.get()) return@onSuccess
                // Fill in missing playlist and album track counts
                val playlistNeeds = playlists.map { it.spotifyId to it.trackCount }
                // Only entries whose count is zero or negative are looked up. The takeIf skips
                // rewriting the flow when no counts came back.
                enrichCounts(playlistNeeds) { id ->
                    SpotifyStreaming.playlistCount(this@SpotifyBridge, id)
                }.takeIf { it.isNotEmpty() }?.let { counts ->
                    _searchPlaylists.value = _searchPlaylists.value.map {
                        // Merges by spotifyId against the flow's current value. Ids without a
                        // fetched count keep their original entry.
                        counts[it.spotifyId]?.let { c -> it.copy(trackCount = c) } ?: it
                    }
                }
                val albumNeeds = albums.map { it.spotifyId to it.trackCount }
                enrichCounts(albumNeeds) { id ->
                    SpotifyStreaming.albumCount(this@SpotifyBridge, id)
                }.takeIf { it.isNotEmpty() }?.let { counts ->
                    _searchAlbums.value = _searchAlbums.value.map {
                        counts[it.spotifyId]?.let { c -> it.copy(trackCount = c) } ?: it
                    }
                }
            }
            result.onFailure { _error.value = "Search failed: ${it.message}" }
            // Only the newest search clears the spinner. An older search finishing late leaves it
            // on for the one still running.
            if (generation == searchGeneration.get()) _isSearching.value = false
        }
    }

    // ── Library Sync ──

    /**
     * Fills in missing (<= 0) track counts for up to 10 items via [fetchCount].
     * Returns the id → count map, or an empty map if nothing needed filling or
     * the lookup failed.
     */
    private suspend fun enrichCounts(
        idToCount: List<Pair<String, Int>>,
        fetchCount: suspend (String) -> Int
    ): Map<String, Int> {
        // Items with known counts are dropped and the cap applies after filtering. For
        // [("a",12),("b",0),("c",-1)], "b" and "c" are fetched together and "a" is left alone.
        val missing = idToCount.filter { it.second <= 0 }.take(10)
        if (missing.isEmpty()) return emptyMap()
        // Inside coroutineScope, one failed fetch cancels the others and the catch returns an
        // empty map. Results are all-or-nothing, never a partial map.
        return try {
            coroutineScope {
                missing.map { (id, _) -> async { id to fetchCount(id) } }.awaitAll().toMap()
            }
        } catch (e: Exception) {
            Log.w("SpotifyBridge", "track count enrichment failed: ${e.message}")
            emptyMap()
        }
    }

    /**
     * Sync user playlists, liked songs, albums, and artists from Spotify.
     */
    fun syncLibrary() {
        // Skipped when logged out, or when a sync is already running, so overlapping calls such as
        // resyncs after mutations are dropped rather than queued.
        if (!authManager.isLoggedIn) return
        if (_isSyncing.value) return

        // The flag is set before the launch, so a second call made right after this one already
        // sees the sync as running.
        _isSyncing.value = true
        scope.launch {
            try {
                authManager.ensureValidToken(apiClient)
                // loadHomeFeed starts its own job and returns at once, so the feed loads alongside
                // the library fetches below.
                loadHomeFeed()

                // Fetch liked tracks
                apiClient.getLikedTracks().onSuccess { tracks ->
                    _likedTracks.value = tracks.map {
                        // Each library section updates its flow only on success. A failed fetch
                        // leaves the previous list in place and the next fetch still runs.
                        SpotifyTrackItem(
                            id = it.id,
                            title = it.title,
                            artist = it.artists.joinToString(", "),
                            album = it.albumName,
                            imageUrl = it.imageUrl,
                            durationMs = it.durationMs,
                            isrc = it.isrc
                        )
                    }
                }

                // Fetch user playlists
                apiClient.getUserPlaylists().onSuccess { playlists ->
                    val synced = playlists.map {
                        SyncedPlaylist(
                            spotifyId = it.id,
                            name = it.name,
                            description = it.description,
                            imageUrl = it.imageUrl,
                            trackCount = it.trackCount
                        )
                    }
                    // The list is published before enrichment, so playlists appear at once and
                    // their counts fill in later.
                    _userPlaylists.value = synced
                    // Fill in missing track counts
                    enrichCounts(synced.map { it.spotifyId to it.trackCount }) { id ->
                        SpotifyStreaming.playlistCount(this@SpotifyBridge, id)
                    }.takeIf { it.isNotEmpty() }?.let { counts ->
                        _userPlaylists.value = _userPlaylists.value.map {
                            counts[it.spotifyId]?.let { c -> it.copy(trackCount = c) } ?: it
                        }
                    }
                }

                // Fetch saved albums
                apiClient.getUserAlbums().onSuccess { albums ->
                    val synced = albums.map {
                        SyncedSpotifyAlbum(
                            spotifyId = it.id,
                            name = it.name,
                            artist = it.artists.joinToString(", "),
                            imageUrl = it.imageUrl,
                            trackCount = it.trackCount
                        )
                    }
                    _userAlbums.value = synced
                    // Fill in missing track counts
                    enrichCounts(synced.map { it.spotifyId to it.trackCount }) { id ->
                        SpotifyStreaming.albumCount(this@SpotifyBridge, id)
                    }.takeIf { it.isNotEmpty() }?.let { counts ->
                        _userAlbums.value = _userAlbums.value.map {
                            counts[it.spotifyId]?.let { c -> it.copy(trackCount = c) } ?: it
                        }
                    }
                }

                // Fetch followed artists
                apiClient.getUserArtists().onSuccess { artists ->
                    _userArtists.value = artists.map {
                        SyncedSpotifyArtist(
                            spotifyId = it.id,
                            name = it.name,
                            imageUrl = it.imageUrl
                        )
                    }
                }
            } finally {
                // In finally, so the flag resets even when the token check or a fetch throws or
                // the job is cancelled. Otherwise later syncs would be blocked.
                _isSyncing.value = false
            }
        }
    }

    /**
     * Results arrive through homeFeed. A logged-out call empties the feed synchronously instead of
     * fetching.
     */
    fun loadHomeFeed() {
        // Clear the feed when logged out.
        if (!authManager.isLoggedIn) {
            _homeFeed.value = emptyList()
            return
        }
        scope.launch {
            // The generation is taken inside the job. The newest job to start wins, and a slower
            // older fetch drops its response when it arrives.
            val generation = homeFeedGeneration.incrementAndGet()
            // Bail out if the token refresh throws.
            if (runCatching { authManager.ensureValidToken(apiClient) }.isFailure) return@launch
            // A failed fetch is only logged, and the previous feed stays visible.
            apiClient.getHomeFeed().onFailure { e ->
                Log.w("SpotifyBridge", "loadHomeFeed failed: ${e.message}")
            }.onSuccess { feed ->
                // A newer refresh may have raced this fetch; drop stale responses.
                if (generation != homeFeedGeneration.get()) return@onSuccess
                // Filter out empty section titles and known promo/ad sections.
                val cleaned = feed.sections
                    .mapNotNull { section ->
                        val title = section.title?.takeIf { it.isNotBlank() } ?: return@mapNotNull null
                        // Drop known promo/ad section keywords
                        if (PROMO_SECTION_KEYWORDS.any { title.contains(it, ignoreCase = true) }) {
                            // Because of substring matching, a title such as "Special Offerings"
                            // contains "offer" and is dropped just like "Try Premium now".
                            return@mapNotNull null
                        }
                        // Items are deduplicated by id, so the first occurrence within a section
                        // wins. Duplicates across sections remain.
                        val items = section.items
                            .map { item -> item.toUiItem() }
                            .distinctBy { it.id }
                        // Sections left empty after mapping are dropped. The result is then
                        // deduplicated by title, keeping the first, and capped at 12 sections.
                        if (items.isEmpty()) null else SpotifyHomeSection(title = title, items = items)
                    }
                    .distinctBy { it.title }
                    .take(12)

                // Fill in missing playlist track counts.
                val needs = cleaned.flatMap { section ->
                    section.items.mapNotNull { if (it is SpotifyHomeItem.Playlist) it.id to it.trackCount else null }
                }
                // Only playlist items take part. The cap of 10 applies across all sections
                // together, in feed order.
                val counts = enrichCounts(needs) { id ->
                    SpotifyStreaming.playlistCount(this@SpotifyBridge, id)
                }
                // Check again after the await.
                if (generation != homeFeedGeneration.get()) return@onSuccess
                // Album and artist items, and playlists without a fetched count, pass through
                // unchanged.
                _homeFeed.value = if (counts.isEmpty()) cleaned else cleaned.map { section ->
                    section.copy(items = section.items.map { item ->
                        if (item is SpotifyHomeItem.Playlist) {
                            counts[item.id]?.let { item.copy(trackCount = it) } ?: item
                        } else {
                            item
                        }
                    })
                }
            }
        }
    }

    /**
     * A feed playlist's totalCount becomes trackCount. An album's artist objects are reduced to
     * their names, joined with ", ".
     */
    private fun SpotifyHomeFeedItem.toUiItem(): SpotifyHomeItem = when (this) {
        is SpotifyHomeFeedItem.Playlist -> SpotifyHomeItem.Playlist(
            id = id,
            name = name,
            imageUrl = imageUrl,
            trackCount = totalCount,
            description = description
        )
        is SpotifyHomeFeedItem.Album -> SpotifyHomeItem.Album(
            id = id,
            name = name,
            artist = artists.joinToString(", ") { it.name },
            imageUrl = imageUrl
        )
        is SpotifyHomeFeedItem.Artist -> SpotifyHomeItem.Artist(
            id = id,
            name = name,
            imageUrl = imageUrl
        )
    }

    /**
     * Declared after loadHomeFeed, but as a property it is still initialized at construction,
     * before any method can run.
     */
    private val homeFeedGeneration = AtomicInteger(0)

    // ── Playlist / Album / Artist Tracks ──

    suspend fun getPlaylistTracks(playlistId: String): List<SpotifyTrackItem> {
        authManager.ensureValidToken(apiClient)
        // A failed fetch and an empty playlist both return an empty list, so callers cannot tell
        // them apart.
        return apiClient.getPlaylistTracks(playlistId).getOrNull()?.map { track ->
            SpotifyTrackItem(
                id = track.id,
                title = track.title,
                artist = track.artists.joinToString(", "),
                album = track.albumName,
                imageUrl = track.imageUrl,
                durationMs = track.durationMs,
                isrc = track.isrc
            )
        } ?: emptyList()
    }

    /** Get a Spotify album by ID. */
    suspend fun getAlbum(albumId: String): SpotifyAlbum? {
        authManager.ensureValidToken(apiClient)
        // Returns null when the fetch fails.
        return apiClient.getAlbum(albumId).getOrNull()
    }

    /** Get album tracks with ISRC. */
    suspend fun getAlbumTracks(albumId: String): List<SpotifyTrackItem> {
        authManager.ensureValidToken(apiClient)
        // One album request supplies both the track list and a fallback cover for tracks whose own
        // image is blank.
        val album = apiClient.getAlbum(albumId).getOrNull() ?: return emptyList()
        return album.tracks.map { track ->
            SpotifyTrackItem(
                id = track.id,
                title = track.title,
                artist = track.artists.joinToString(", "),
                album = track.albumName,
                imageUrl = track.imageUrl.ifBlank { album.imageUrl },
                durationMs = track.durationMs,
                isrc = track.isrc
            )
        }
    }

    /** Get artist top tracks. */
    suspend fun getArtistTopTracks(artistId: String): List<SpotifyTrackItem> {
        authManager.ensureValidToken(apiClient)
        // Same mapping as playlist tracks. Failure yields an empty list.
        return apiClient.getArtistTopTracks(artistId).getOrNull()?.map { track ->
            SpotifyTrackItem(
                id = track.id,
                title = track.title,
                artist = track.artists.joinToString(", "),
                album = track.albumName,
                imageUrl = track.imageUrl,
                durationMs = track.durationMs,
                isrc = track.isrc
            )
        } ?: emptyList()
    }

    /** Get a Spotify artist by ID. */
    suspend fun getArtist(artistId: String): SyncedSpotifyArtist? {
        authManager.ensureValidToken(apiClient)
        // Only id, name and image are kept from the fetched artist. Null on failure.
        return apiClient.getArtist(artistId).getOrNull()?.let {
            SyncedSpotifyArtist(spotifyId = it.id, name = it.name, imageUrl = it.imageUrl)
        }
    }

    /** Get a Spotify track by ID. */
    suspend fun getTrack(trackId: String): SpotifyTrack? {
        authManager.ensureValidToken(apiClient)
        // Returns the client's track model directly, or null on failure.
        return apiClient.getTrack(trackId).getOrNull()
    }

    // ── Playback Tracking ──

    fun onPlaybackStarted(title: String, artist: String, imageUrl: String) {
        // Playback events replace the current track wholesale. A start always sets isPlaying to
        // true.
        _isActive.value = true
        _currentTrack.value = SpotifyTrackInfo(
            title = title,
            artist = artist,
            imageUrl = imageUrl,
            isPlaying = true
        )
    }

    fun onPlaybackStopped() {
        // Resets to the EMPTY track, not to a paused copy of the last one.
        _isActive.value = false
        _currentTrack.value = SpotifyTrackInfo.EMPTY
    }

    // ── Click handling ──

    fun playSpotifyUrl(spotifyUrl: String) {
        _isActive.value = true
    }

    // ── Save / library mutations ──

    fun togglePlaylistSaved(playlistId: String, saved: Boolean) {
        // The save state is passed in by the caller, not read from the server. saved=true adds and
        // false removes.
        if (!authManager.isLoggedIn) return
        scope.launch {
            authManager.ensureValidToken(apiClient)
            // Library mutations take a Spotify URI, not a bare id.
            val uri = "spotify:playlist:$playlistId"
            // Library mutations take a full Spotify URI, e.g. id "abc" becomes
            // "spotify:playlist:abc".
            val ok = if (saved) apiClient.addToLibraryUri(uri) else apiClient.removeFromLibraryUri(uri)
            // A successful change triggers a full resync. If a sync is already running, that
            // resync is skipped.
            if (ok.isSuccess) syncLibrary()
        }
    }

    /**
     * Same flow as togglePlaylistSaved, using an album URI.
     */
    fun toggleAlbumSaved(albumId: String, saved: Boolean) {
        if (!authManager.isLoggedIn) return
        scope.launch {
            authManager.ensureValidToken(apiClient)
            val uri = "spotify:album:$albumId"
            val ok = if (saved) apiClient.addToLibraryUri(uri) else apiClient.removeFromLibraryUri(uri)
            if (ok.isSuccess) syncLibrary()
        }
    }

    /**
     * Same flow as togglePlaylistSaved, using an artist URI.
     */
    fun toggleArtistSaved(artistId: String, saved: Boolean) {
        if (!authManager.isLoggedIn) return
        scope.launch {
            authManager.ensureValidToken(apiClient)
            val uri = "spotify:artist:$artistId"
            val ok = if (saved) apiClient.addToLibraryUri(uri) else apiClient.removeFromLibraryUri(uri)
            if (ok.isSuccess) syncLibrary()
        }
    }

    /**
     * Like/unlike a track on Spotify, matching a Spotify track by title+artist
     * (for when no Spotify id is known).
     */
    fun syncLike(title: String, artist: String, liked: Boolean) {
        if (!authManager.isLoggedIn) return
        scope.launch {
            authManager.ensureValidToken(apiClient)
            // The query is "title artist", or just the title when the artist is blank, e.g. "Song"
            // plus "Band" gives "Song Band".
            val query = buildString {
                append(title)
                if (artist.isNotBlank()) { append(" "); append(artist) }
            }
            // The first of up to 5 search hits is taken as the match. With no hits, or a failed
            // search, nothing changes.
            val match = apiClient.searchTracks(query, limit = 5).getOrNull()
                ?.firstOrNull() ?: return@launch
            if (liked) {
                apiClient.addToLibrary(listOf(match.id))
            } else {
                apiClient.removeFromLibrary(listOf(match.id))
            }
            // The liked list is refreshed only after a like, and regardless of whether the add
            // succeeded. Unliking leaves the list as it is.
            if (liked) {
                // Refresh liked songs list
                apiClient.getLikedTracks(50).onSuccess { tracks ->
                    _likedTracks.value = tracks.map {
                        SpotifyTrackItem(
                            id = it.id,
                            title = it.title,
                            artist = it.artists.joinToString(", "),
                            album = it.albumName,
                            imageUrl = it.imageUrl,
                            durationMs = it.durationMs,
                            isrc = it.isrc
                        )
                    }
                }
            }
        }
    }

    /**
     * Like/unlike a Spotify track by its Spotify id (see [syncLike] for
     * title+artist matching).
     */
    fun syncLikeById(trackId: String, liked: Boolean) {
        // A blank id would give no track to change, so it is rejected before any network work.
        if (!authManager.isLoggedIn || trackId.isBlank()) return
        scope.launch {
            authManager.ensureValidToken(apiClient)
            val ok = if (liked) apiClient.addToLibrary(listOf(trackId))
                     else apiClient.removeFromLibrary(listOf(trackId))
            // Refreshes only after a successful like. Unlikes and failed requests leave the list
            // as it is.
            if (ok.isSuccess && liked) {
                apiClient.getLikedTracks(50).onSuccess { tracks ->
                    _likedTracks.value = tracks.map {
                        SpotifyTrackItem(
                            id = it.id,
                            title = it.title,
                            artist = it.artists.joinToString(", "),
                            album = it.albumName,
                            imageUrl = it.imageUrl,
                            durationMs = it.durationMs,
                            isrc = it.isrc
                        )
                    }
                }
            }
        }
    }

    /**
     * After cancellation, new launches on this scope are cancelled immediately, so the bridge
     * cannot be reused once disposed.
     */
    fun dispose() { scope.cancel() }
}
