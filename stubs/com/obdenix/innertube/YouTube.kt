// Stands in for the YouTube Music client (com.obdenix.innertube.YouTube): answers from the catalogue in stubs/innertube, no network.
package com.obdenix.innertube

import com.obdenix.innertube.models.AlbumItem
import com.obdenix.innertube.models.ArtistItem
import com.obdenix.innertube.models.BrowseEndpoint
import com.obdenix.innertube.models.PlayerResponse
import com.obdenix.innertube.models.PlaylistItem
import com.obdenix.innertube.models.SongItem
import com.obdenix.innertube.models.WatchEndpoint
import com.obdenix.innertube.models.YTItem
import com.obdenix.innertube.pages.AlbumPage
import com.obdenix.innertube.pages.ArtistItemsPage
import com.obdenix.innertube.pages.ArtistPage
import com.obdenix.innertube.pages.ArtistSection
import com.obdenix.innertube.pages.ExplorePage
import com.obdenix.innertube.pages.HomePage
import com.obdenix.innertube.pages.LibraryPage
import com.obdenix.innertube.pages.NextResult
import com.obdenix.innertube.pages.PlaylistContinuationPage
import com.obdenix.innertube.pages.PlaylistPage
import com.obdenix.innertube.pages.SearchResult
import com.obdenix.innertube.pages.SearchSuggestions
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object YouTube {
    enum class SearchFilter { FILTER_SONG, FILTER_ALBUM, FILTER_ARTIST, FILTER_PLAYLIST }

    private const val SEARCH_PAGE = 5
    // songs per page of a playlist or an artist's whole list
    private const val LIST_PAGE = 5
    // items an artist page section shows before "more"
    private const val PREVIEW = 3
    private const val NEW_RELEASES = 4

    const val LIBRARY_ALBUMS = "FEmusic_liked_albums"
    const val LIBRARY_ARTISTS = "FEmusic_library_corpus_track_artists"
    const val LIBRARY_PLAYLISTS = "FEmusic_liked_playlists"

    private val catalogue by lazy { Catalogue.load() }

    // Every call reads the catalogue off the main thread; a thrown error is the call's failure.
    private suspend fun <T> answer(block: Catalogue.() -> T): Result<T> =
        withContext(Dispatchers.IO) { runCatching { catalogue.block() } }

    private fun unknown(what: String, id: String): Nothing = throw NoSuchElementException("Unknown $what: $id")

    suspend fun search(query: String, filter: SearchFilter): Result<SearchResult> = answer {
        page(matches(query, filter), 0, SEARCH_PAGE) { offset -> continuation("search", "${filter.name}|$query", offset) }
            .let { (items, next) -> SearchResult(items, next) }
    }

    suspend fun searchContinuation(continuation: String): Result<SearchResult> = answer {
        val (kind, key, offset) = parseContinuation(continuation)
        if (kind != "search") unknown("continuation", continuation)
        val (filter, query) = key.split('|', limit = 2)
        page(matches(query, SearchFilter.valueOf(filter)), offset, SEARCH_PAGE) { next -> continuation("search", key, next) }
            .let { (items, next) -> SearchResult(items, next) }
    }

    /** Completions (titles and names that match every word typed so far) and the best items of each kind. */
    suspend fun searchSuggestions(query: String): Result<SearchSuggestions> = answer {
        val items = listOf(SearchFilter.FILTER_ARTIST, SearchFilter.FILTER_SONG, SearchFilter.FILTER_ALBUM, SearchFilter.FILTER_PLAYLIST)
            .flatMap { matches(query, it) }
        val queries = items.flatMap { item -> listOf(item.title) + credits(item) }
            .filter { wordsMatch(query, it) }
            .map { it.lowercase() }
            .distinct()
            .sortedByDescending { it.startsWith(query.trim().lowercase()) }
            .take(5)
        SearchSuggestions(queries, items.take(3))
    }

    /** The home page; [params] (a chip's) keeps only the sections that chip shows. */
    suspend fun home(params: String? = null): Result<HomePage> = answer {
        val chips = file.home.chips.map { HomePage.Chip(it.title, BrowseEndpoint(browseId = "FEmusic_home", params = it.params)) }
        val sections = file.home.sections
            .filter { params == null || params in it.chips }
            .map { s -> HomePage.Section(s.title, s.items.mapNotNull(::item)) }
        HomePage(chips, sections)
    }

    /** The newest albums first. */
    suspend fun explore(): Result<ExplorePage> = answer {
        ExplorePage(albums.sortedByDescending { it.year ?: 0 }.take(NEW_RELEASES))
    }

    suspend fun artist(browseId: String): Result<ArtistPage> = answer {
        val artist = artist(browseId) ?: unknown("artist", browseId)
        val entry = artistEntry(browseId)!!
        val songs = artistSongs(browseId)
        val albums = artistAlbums(browseId)
        val sections = listOfNotNull(
            songs.takeIf { it.isNotEmpty() }?.let {
                ArtistSection("Songs", it.take(PREVIEW), BrowseEndpoint(browseId, "songs").takeIf { _ -> it.size > PREVIEW })
            },
            albums.takeIf { it.isNotEmpty() }?.let {
                ArtistSection("Albums", it.take(PREVIEW), BrowseEndpoint(browseId, "albums").takeIf { _ -> it.size > PREVIEW })
            },
            entry.related.mapNotNull(::artist).takeIf { it.isNotEmpty() }?.let { ArtistSection("Fans might also like", it, null) },
        )
        ArtistPage(artist, sections, isSubscribed = artist.channelId in subscriptions, subscriberCountText = entry.subscribers, monthlyListenerCount = entry.monthlyListeners)
    }

    /** The first page of an artist's whole list: [BrowseEndpoint.params] "songs" or "albums". */
    suspend fun artistItems(endpoint: BrowseEndpoint): Result<ArtistItemsPage> = answer {
        artistItemsPage(endpoint.browseId, endpoint.params, 0)
    }

    suspend fun artistItemsContinuation(continuation: String): Result<ArtistItemsPage> = answer {
        val (kind, key, offset) = parseContinuation(continuation)
        if (kind != "artist") unknown("continuation", continuation)
        val (artistId, params) = key.split('|', limit = 2)
        artistItemsPage(artistId, params, offset)
    }

    suspend fun album(browseId: String): Result<AlbumPage> = answer {
        AlbumPage(album(browseId) ?: unknown("album", browseId), albumSongs(browseId))
    }

    /** A playlist by id ("VL" prefix or not); "LM" is the liked songs; an album's playlist id gives that album as a playlist. */
    suspend fun playlist(playlistId: String): Result<PlaylistPage> = answer {
        val id = playlistId.removePrefix("VL")
        val (playlist, songs) = playlistWithSongs(id) ?: unknown("playlist", playlistId)
        val (first, next) = page(songs, 0, LIST_PAGE) { offset -> continuation("playlist", id, offset) }
        PlaylistPage(playlist, first, next)
    }

    suspend fun playlistContinuation(continuation: String): Result<PlaylistContinuationPage> = answer {
        val (kind, id, offset) = parseContinuation(continuation)
        val songs = playlistWithSongs(id)?.second?.takeIf { kind == "playlist" } ?: unknown("continuation", continuation)
        page(songs, offset, LIST_PAGE) { next -> continuation("playlist", id, next) }
            .let { (items, next) -> PlaylistContinuationPage(items, next) }
    }

    /**
     * The queue for [endpoint]: a video within its playlist/album when the endpoint names one that holds it,
     * else the video then its artists' other songs (a radio); a playlist, album or artist radio alone from its
     * first song, shuffled when params say so.
     */
    suspend fun next(endpoint: WatchEndpoint): Result<NextResult> = answer {
        val list = endpoint.playlistId?.let { id ->
            if (id.startsWith(Catalogue.ARTIST_RADIO)) {
                val artistId = id.removePrefix(Catalogue.ARTIST_RADIO)
                (artist(artistId)?.title ?: unknown("artist", artistId)) to artistSongs(artistId)
            } else {
                playlistWithSongs(id.removePrefix("VL"))?.let { (p, songs) -> p.title to songs }
            }
        }
        val videoId = endpoint.videoId
        if (videoId == null) {
            val (title, songs) = list ?: unknown("playlist", endpoint.playlistId.toString())
            NextResult(title, if (endpoint.params == Catalogue.SHUFFLE) songs.shuffled() else songs, 0, null)
        } else {
            val song = song(videoId) ?: unknown("video", videoId)
            val index = list?.second?.indexOfFirst { it.id == videoId } ?: -1
            if (index >= 0) {
                NextResult(list!!.first, list.second, index, null)
            } else {
                val artistIds = song.artists.mapNotNull { it.id }.toSet()
                val radio = songs.filter { s -> s.id != videoId && s.artists.any { it.id in artistIds } }
                NextResult(null, listOf(song) + radio, 0, null)
            }
        }
    }

    /**
     * The account's library shelf for [browseId]: "FEmusic_liked_albums", "FEmusic_library_corpus_track_artists"
     * or "FEmusic_liked_playlists", in catalogue order.
     */
    suspend fun library(browseId: String): Result<LibraryPage> = answer {
        val items: List<YTItem> = when (browseId) {
            LIBRARY_ALBUMS -> albums.filter { it.id in libraryAlbumIds }
            LIBRARY_ARTISTS -> artists.filter { it.channelId in subscriptions }
            LIBRARY_PLAYLISTS -> playlists.filter { it.id in libraryPlaylistIds }
            else -> unknown("library", browseId)
        }
        LibraryPage(items, null)
    }

    suspend fun subscribeChannel(channelId: String, subscribe: Boolean): Result<Unit> = answer {
        if (artists.none { it.channelId == channelId }) unknown("channel", channelId)
        if (subscribe) subscriptions.add(channelId) else subscriptions.remove(channelId)
        Unit
    }

    /** The stream of a video: its shipped audio file. */
    suspend fun player(videoId: String): Result<PlayerResponse> = answer {
        val entry = songEntry(videoId) ?: unknown("video", videoId)
        // This stub answers with the URL of an audio file shipped on the class path, where the
        // YouTube Music service streams audio over the network from its servers.
        PlayerResponse(videoId, Catalogue.audioUrl(entry.audio), "audio/wav", file.audio.getValue(entry.audio))
    }

    /** A song's synced (LRC) lyrics; null when the song has none. */
    suspend fun lyrics(videoId: String): Result<String?> = answer {
        (songEntry(videoId) ?: unknown("video", videoId)).lyrics
    }

    private fun Catalogue.matches(query: String, filter: SearchFilter): List<YTItem> {
        val items: List<YTItem> = when (filter) {
            SearchFilter.FILTER_SONG -> songs
            SearchFilter.FILTER_ALBUM -> albums
            SearchFilter.FILTER_ARTIST -> artists
            SearchFilter.FILTER_PLAYLIST -> playlists
        }
        // Items whose title holds more of the query's words come first.
        return items.filter { wordsMatch(query, (listOf(it.title) + credits(it)).joinToString(" ")) }
            .sortedByDescending { item -> words(query).count { w -> words(item.title).any { it.startsWith(w) } } }
    }

    private fun credits(item: YTItem): List<String> = when (item) {
        is SongItem -> item.artists.map { it.name }
        is AlbumItem -> item.artists.orEmpty().map { it.name }
        is PlaylistItem -> listOfNotNull(item.author?.name)
        is ArtistItem -> emptyList()
    }

    private fun words(text: String) = text.lowercase().split(Regex("[^\\p{L}\\p{N}]+")).filter { it.isNotEmpty() }

    // Every word of the query starts a word of the text; a query without words matches nothing.
    private fun wordsMatch(query: String, text: String): Boolean {
        val wanted = words(query)
        val have = words(text)
        return wanted.isNotEmpty() && wanted.all { w -> have.any { it.startsWith(w) } }
    }

    private fun Catalogue.artistItemsPage(artistId: String, params: String?, offset: Int): ArtistItemsPage {
        val artist = artist(artistId) ?: unknown("artist", artistId)
        val (title, items) = when (params) {
            "songs" -> "Songs" to artistSongs(artistId)
            "albums" -> "Albums" to artistAlbums(artistId)
            else -> unknown("artist list", "$artistId/$params")
        }
        val (page, next) = page(items, offset, LIST_PAGE) { continuation("artist", "$artistId|$params", it) }
        return ArtistItemsPage("${artist.title}: $title", page, next)
    }

    private fun Catalogue.playlistWithSongs(id: String): Pair<PlaylistItem, List<SongItem>>? =
        if (id == Catalogue.LIKED) {
            val liked = songs.filter { it.id in likedSongIds }
            PlaylistItem(id, "Liked Music", null, "${liked.size} songs", null) to liked
        } else playlist(id)?.let { it to playlistSongs(id) }
            ?: albums.firstOrNull { it.playlistId == id }?.let { album ->
                val songs = albumSongs(album.id)
                PlaylistItem(id, album.title, album.artists?.firstOrNull(), "${songs.size} songs", album.thumbnail) to songs
            }

    // One page from offset, and the continuation of the rest (null when nothing is left).
    private fun <T> page(items: List<T>, offset: Int, size: Int, continuation: (Int) -> String): Pair<List<T>, String?> =
        items.drop(offset).take(size) to (offset + size).takeIf { it < items.size }?.let(continuation)

    private fun continuation(kind: String, key: String, offset: Int) = "$kind/$offset/$key"

    private fun parseContinuation(continuation: String): Triple<String, String, Int> {
        val parts = continuation.split('/', limit = 3)
        val offset = parts.getOrNull(1)?.toIntOrNull()
        if (parts.size != 3 || offset == null || offset < 0) unknown("continuation", continuation)
        return Triple(parts[0], parts[2], offset)
    }
}
