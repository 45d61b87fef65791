/*
 * Builds the TV search screen, where the text in a search bar drives one combined result list
 * drawn from YouTube Music and Spotify. TvResults pushes the text into the suggestion view model
 * for YouTube items and, after a short debounce, into the shared Spotify bridge, then collects
 * both sides' results as state. The source and type filters empty whole lists before up to four
 * sections (songs, albums, playlists, artists) are laid out as grid rows, with YouTube items first
 * and Spotify items after them in one index range. Song cards start playback, other cards navigate
 * by route string, and submitting the bar acts only on YouTube links.
 */
package com.obdenix.music.ui.tv

import android.net.Uri
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.obdenix.innertube.models.AlbumItem
import com.obdenix.innertube.models.ArtistItem
import com.obdenix.innertube.models.PlaylistItem
import com.obdenix.innertube.models.SongItem
import com.obdenix.innertube.models.WatchEndpoint
import com.obdenix.innertube.utils.YouTubeUrlParser
import com.obdenix.music.LocalNavController
import com.obdenix.music.LocalPlayerAwareWindowInsets
import com.obdenix.music.LocalPlayerConnection
import com.obdenix.music.models.toMediaMetadata
import com.obdenix.music.playback.queues.YouTubeQueue
import com.obdenix.music.viewmodels.OnlineSearchSuggestionViewModel
import com.velrabex.spotifywrapper.SpotifyBridge
import com.velrabex.spotifywrapper.SpotifySearchItem
import com.velrabex.spotifywrapper.SpotifyTrackItem
import com.velrabex.spotifywrapper.SyncedPlaylist
import com.velrabex.spotifywrapper.SyncedSpotifyAlbum
import com.velrabex.spotifywrapper.SyncedSpotifyArtist
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.flowOf

// ─── Filters ────────────────────────────────────────────────────────────

public val TvSearchTypes: List<String> = listOf("ALL", "SONG", "ALBUM", "PLAYLIST", "ARTIST")
/**
 * TvResults compares its filters against these exact strings. An unrecognized source value hides
 * both sources, and an unrecognized type value renders no section.
 */
public val TvSearchSources: List<String> = listOf("ALL", "SPOTIFY", "YOUTUBE MUSIC")

// ─── Result grids ───────────────────────────────────────────────────────

/**
 * Search results from YouTube Music and Spotify, narrowed by type and source filter.
 */
@Composable
public fun TvResults(
    query: String,
    typeFilter: String = "ALL",
    sourceFilter: String = "ALL",
    viewModel: OnlineSearchSuggestionViewModel = hiltViewModel(),
) {
    // Keyed on query, so the view model's query is reassigned each time the text changes.
    // state.items, read below, supplies the YouTube items.
    LaunchedEffect(query) {
        viewModel.query.value = query
    }
    val state by viewModel.viewState.collectAsStateWithLifecycle()
    val nav = LocalNavController.current
    // Without a player connection the composable returns before emitting anything, so neither the
    // hint nor any results are drawn.
    val connection = LocalPlayerConnection.current ?: return
    val mediaMetadata by connection.mediaMetadata.collectAsStateWithLifecycle()

    // Spotify Search Data
    val bridge = SpotifyBridge.shared

    // Debounced Spotify search
    LaunchedEffect(query, bridge) {
        // Blank text never reaches Spotify, though the view model above still receives it.
        // LaunchedEffect cancels and restarts whenever query changes, so the 350 ms delay works as
        // a debounce: typing "abc" quickly searches only for "abc", because the earlier runs are
        // cancelled during their delay.
        if (query.isBlank()) return@LaunchedEffect
        delay(350L)
        // A null bridge makes this a no-op.
        bridge?.search(query)
    }

    // When no bridge exists, each Spotify list falls back to a single empty emission, so the
    // screen shows only YouTube results.
    val spotifySearchResults by (bridge?.searchResults ?: flowOf(emptyList<SpotifySearchItem>())).collectAsStateWithLifecycle(initialValue = emptyList())
    val spotifySearchAlbums by (bridge?.searchAlbums ?: flowOf(emptyList<SyncedSpotifyAlbum>())).collectAsStateWithLifecycle(initialValue = emptyList())
    val spotifySearchPlaylists by (bridge?.searchPlaylists ?: flowOf(emptyList<SyncedPlaylist>())).collectAsStateWithLifecycle(initialValue = emptyList())
    val spotifySearchArtists by (bridge?.searchArtists ?: flowOf(emptyList<SyncedSpotifyArtist>())).collectAsStateWithLifecycle(initialValue = emptyList())

    // Filter out Spotify items if source is YouTube Music, and vice versa
    val showSpotify = sourceFilter == "ALL" || sourceFilter == "SPOTIFY"
    val showYouTube = sourceFilter == "ALL" || sourceFilter == "YOUTUBE MUSIC"

    // A hidden source has its lists emptied rather than its sections skipped, so counts, indices
    // and the empty-state check below all see zero items for it.
    val filteredSpotifySongs = if (showSpotify) spotifySearchResults else emptyList()
    val filteredSpotifyAlbums = if (showSpotify) spotifySearchAlbums else emptyList()
    val filteredSpotifyPlaylists = if (showSpotify) spotifySearchPlaylists else emptyList()
    val filteredSpotifyArtists = if (showSpotify) spotifySearchArtists else emptyList()

    val ytItems = state.items
    // The one mixed list is split by runtime type, and items of any other type are dropped.
    val ytSongs = if (showYouTube) ytItems.filterIsInstance<SongItem>() else emptyList()
    val ytAlbums = if (showYouTube) ytItems.filterIsInstance<AlbumItem>() else emptyList()
    val ytPlaylists = if (showYouTube) ytItems.filterIsInstance<PlaylistItem>() else emptyList()
    val ytArtists = if (showYouTube) ytItems.filterIsInstance<ArtistItem>() else emptyList()

    // Spotify player for playing spotify queued items
    val coroutineScope = rememberCoroutineScope()
    // Not keyed, so it keeps the connection, bridge and scope captured on first composition.
    val spotifyPlayer = remember {
        TvSpotifyQueuePlayer(connection, bridge, coroutineScope)
    }

    // The bottom content padding adds 32 dp to the player-aware inset so the last row can scroll
    // past the space that inset covers.
    val pagePad = LocalPlayerAwareWindowInsets.current.asPaddingValues()
    val showAll = typeFilter == "ALL"

    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(
            start = 0.dp,
            top = 8.dp,
            end = 0.dp,
            bottom = pagePad.calculateBottomPadding() + 32.dp
        )
    ) {
        // A blank query shows only a hint item, and return@LazyColumn ends the builder so no
        // sections are added.
        if (query.isBlank()) {
            item(key = "tv_results_hint", content = `ComposableSingletons$TvResultsKt`.`lambda$1068738837`)
            return@LazyColumn
        }
        // Checks all eight lists after source filtering but ignores the type filter. With type
        // SONG and only album results, the empty item does not show and the list renders no
        // section.
        if (ytSongs.isEmpty() && filteredSpotifySongs.isEmpty() &&
            ytAlbums.isEmpty() && filteredSpotifyAlbums.isEmpty() &&
            ytPlaylists.isEmpty() && filteredSpotifyPlaylists.isEmpty() &&
            ytArtists.isEmpty() && filteredSpotifyArtists.isEmpty()
        ) {
            item(key = "tv_results_empty", content = `ComposableSingletons$TvResultsKt`.`lambda$_1353400884`)
            return@LazyColumn
        }

        if (showAll || typeFilter == "SONG") {
            // Both sources share one index range. With 3 YouTube and 2 Spotify songs, count is 5:
            // indices 0 to 2 read ytSongs, and 3 to 4 map to Spotify indices 0 to 1 through i -
            // ytSongs.size.
            val count = ytSongs.size + filteredSpotifySongs.size
            if (count > 0) {
                item(key = "res_songs_head") { TvSectionHead("Songs", Modifier.padding(horizontal = 16.dp, vertical = 14.dp), "SONG / " + count) }
                tvGridRows(count, "res_songs") { i ->
                    if (i < ytSongs.size) {
                        // The card number i + 1 runs over the combined range, so Spotify songs
                        // continue the count after the YouTube ones. A missing duration is shown
                        // as 0 seconds.
                        val song = ytSongs[i]
                        // Playback uses the song's own endpoint when it has one, and otherwise a
                        // WatchEndpoint built from its id.
                        TvGridCard(
                            objectVisual = { VinylObject(tvColorFor(song.id), song.thumbnail, index = i + 1, durationLabel = tvFmtSec(song.duration ?: 0)) },
                            kindLabel = "SONG", title = song.title,
                            subtitle = song.artists?.joinToString(" \u00b7 ") { it.name } ?: "",
                            onClick = { connection.playQueue(YouTubeQueue(song.endpoint ?: WatchEndpoint(song.id), song.toMediaMetadata())) },
                            source = "YOUTUBE MUSIC"
                        )
                    } else {
                        val idx = i - ytSongs.size
                        // The colour key is prefixed with "sp_", so Spotify colours come from a
                        // different string than YouTube ids. A tap queues the filtered Spotify
                        // song list, not the YouTube songs, starting at this track.
                        val song = filteredSpotifySongs[idx]
                        TvGridCard(
                            objectVisual = { VinylObject(tvColorFor("sp_" + song.spotifyUrl), song.imageUrl, index = i + 1, durationLabel = tvFmtSec(song.duration)) },
                            kindLabel = "SONG", title = song.title, subtitle = song.artists,
                            onClick = { playSpotifySearchTrack(filteredSpotifySongs, spotifyPlayer, song) },
                            source = "SPOTIFY"
                        )
                    }
                }
            }
        }
        if (showAll || typeFilter == "ALBUM") {
            val count = ytAlbums.size + filteredSpotifyAlbums.size
            if (count > 0) {
                item(key = "res_albums_head") { TvSectionHead("Albums", Modifier.padding(horizontal = 16.dp, vertical = 14.dp), "ALBUM / " + count) }
                tvGridRows(count, "res_albums") { i ->
                    if (i < ytAlbums.size) {
                        // Album routes differ by source: YouTube uses album/<id>, while the
                        // Spotify route below adds the name as a URL-encoded query parameter.
                        val album = ytAlbums[i]
                        TvGridCard(
                            objectVisual = { CassetteObject(tvColorFor(album.id), album.thumbnail, yearLabel = album.year?.toString() ?: "", title = album.title, artistName = album.artists?.joinToString(" \u00b7 ") { it.name } ?: "") },
                            kindLabel = "ALBUM", title = album.title, subtitle = album.artists?.joinToString(" \u00b7 ") { it.name } ?: "",
                            onClick = { nav.navigate("album/${album.id}") },
                            source = "YOUTUBE MUSIC"
                        )
                    } else {
                        val idx = i - ytAlbums.size
                        // For Spotify albums, the cassette's year slot shows the track count
                        // instead.
                        val album = filteredSpotifyAlbums[idx]
                        TvGridCard(
                            objectVisual = { CassetteObject(tvColorFor("sp_" + album.spotifyId), album.imageUrl, yearLabel = album.trackCount.toString(), title = album.name, artistName = album.artist) },
                            kindLabel = "ALBUM", title = album.name, subtitle = album.artist,
                            onClick = { nav.navigate("spotify_album/${album.spotifyId}?name=${Uri.encode(album.name)}") },
                            source = "SPOTIFY"
                        )
                    }
                }
            }
        }
        if (showAll || typeFilter == "PLAYLIST") {
            val count = ytPlaylists.size + filteredSpotifyPlaylists.size
            if (count > 0) {
                item(key = "res_playlists_head") { TvSectionHead("Playlists", Modifier.padding(horizontal = 16.dp, vertical = 14.dp), "PLAYLIST / " + count) }
                tvGridRows(count, "res_playlists") { i ->
                    if (i < ytPlaylists.size) {
                        // The object count comes from the song-count text: only digits are kept,
                        // at most three of them, then parsed. "25 songs" gives 25, and text
                        // without digits gives 0.
                        val playlist = ytPlaylists[i]
                        TvGridCard(
                            objectVisual = { FloppyObject(tvColorFor(playlist.id), playlist.thumbnail, objectCount = playlist.songCountText?.filter { it.isDigit() }?.take(3)?.toIntOrNull() ?: 0, title = playlist.title) },
                            kindLabel = "PLAYLIST", title = playlist.title, subtitle = playlist.author?.name ?: "PLAYLIST",
                            onClick = { nav.navigate("online_playlist/${playlist.id}") },
                            source = "YOUTUBE MUSIC"
                        )
                    } else {
                        val idx = i - ytPlaylists.size
                        // The subtitle reads "N SONGS" only for a positive count and otherwise
                        // falls back to "PLAYLIST".
                        val playlist = filteredSpotifyPlaylists[idx]
                        TvGridCard(
                            objectVisual = { FloppyObject(tvColorFor("sp_" + playlist.spotifyId), playlist.imageUrl, objectCount = playlist.trackCount, title = playlist.name) },
                            kindLabel = "PLAYLIST", title = playlist.name, subtitle = playlist.trackCount.takeIf { it > 0 }?.let { "$it SONGS" } ?: "PLAYLIST",
                            onClick = { nav.navigate("spotify_playlist/${playlist.spotifyId}?name=${Uri.encode(playlist.name)}") },
                            source = "SPOTIFY"
                        )
                    }
                }
            }
        }
        if (showAll || typeFilter == "ARTIST") {
            val count = ytArtists.size + filteredSpotifyArtists.size
            if (count > 0) {
                // Artists are labelled DOSSIER in both the header and the cards, and the raw id is
                // passed as fileId.
                item(key = "res_artists_head") { TvSectionHead("Artists", Modifier.padding(horizontal = 16.dp, vertical = 14.dp), "DOSSIER / " + count) }
                tvGridRows(count, "res_artists") { i ->
                    if (i < ytArtists.size) {
                        val artist = ytArtists[i]
                        TvGridCard(
                            objectVisual = { DossierObject(tvColorFor(artist.id), artist.thumbnail, name = artist.title, fileId = artist.id) },
                            kindLabel = "DOSSIER", title = artist.title, subtitle = "DOSSIER FILE",
                            onClick = { nav.navigate("artist/${artist.id}") },
                            source = "YOUTUBE MUSIC"
                        )
                    } else {
                        val idx = i - ytArtists.size
                        val artist = filteredSpotifyArtists[idx]
                        TvGridCard(
                            objectVisual = { DossierObject(tvColorFor("sp_" + artist.spotifyId), artist.imageUrl, name = artist.name, fileId = artist.spotifyId) },
                            kindLabel = "DOSSIER", title = artist.name, subtitle = "DOSSIER FILE",
                            onClick = { nav.navigate("spotify_artist/${artist.spotifyId}?name=${Uri.encode(artist.name)}") },
                            source = "SPOTIFY"
                        )
                    }
                }
            }
        }
    }
}

// Queues all Spotify search results and starts playback at the chosen track.
private fun playSpotifySearchTrack(spotifySearchResults: List<SpotifySearchItem>, spotifyPlayer: TvSpotifyQueuePlayer, item: SpotifySearchItem) {
    // The track id is the last path segment with any query string removed, so a URL ending
    // "/track/abc?si=x" yields "abc". Duration is multiplied by 1000, so 200 becomes 200000; it is
    // the same value that tvFmtSec formats as seconds above.
    val items = spotifySearchResults.map {
        SpotifyTrackItem(
            it.spotifyUrl.substringAfterLast("/").substringBefore("?"),
            it.title,
            it.artists,
            "",
            it.imageUrl,
            it.duration * 1000L
        )
    }
    // Matching on spotifyUrl means duplicate URLs resolve to the first match. A miss (-1) is
    // clamped to 0, so playback starts at the first track.
    val startIndex = spotifySearchResults.indexOfFirst { it.spotifyUrl == item.spotifyUrl }.coerceAtLeast(0)
    // items keeps the order of the input list, so startIndex points at the chosen track within the
    // queue.
    spotifyPlayer.playFromIndex(items, startIndex, "Search Results")
}

// ─── The search screen.
@Composable
public fun TvSearchResultsScreen(savedStateHandle: SavedStateHandle) {
    val nav = LocalNavController.current
    val connection = LocalPlayerConnection.current
    val focusManager = LocalFocusManager.current
    val focusRequester = remember { FocusRequester() }
    // Saved with TextFieldValue.Saver so the text survives recreation. The first value comes from
    // the saved "query" entry, or is empty when that entry is absent.
    var search by rememberSaveable(stateSaver = TextFieldValue.Saver) {
        mutableStateOf(TextFieldValue(savedStateHandle["query"] ?: ""))
    }

    // Results already follow the text as it is typed, so submitting clears focus and acts only
    // when the trimmed text parses as a YouTube link. Videos play directly and other link kinds
    // navigate, while plain search text reaches the null branch and does nothing more.
    fun onSubmit() {
        val q = search.text.trim()
        focusManager.clearFocus()
        if (q.isNotEmpty()) {
            // When connection is null, a video link does nothing. Album ids are routed with an
            // "MPREb_" prefix added in front of the parsed id.
            when (val parsed = YouTubeUrlParser.parse(q)) {
                is YouTubeUrlParser.ParsedUrl.Video ->
                    connection?.playQueue(YouTubeQueue(WatchEndpoint(parsed.id)))
                is YouTubeUrlParser.ParsedUrl.Playlist ->
                    nav.navigate("online_playlist/${parsed.id}")
                is YouTubeUrlParser.ParsedUrl.Album ->
                    nav.navigate("album/MPREb_${parsed.id}")
                is YouTubeUrlParser.ParsedUrl.Artist ->
                    nav.navigate("artist/${parsed.id}")
                null -> {}
            }
        }
    }

    Column(modifier = Modifier.fillMaxSize()) {
        Column(modifier = Modifier.padding(start = 16.dp, top = TvHeaderHeight, end = 16.dp, bottom = 0.dp)) {
            TvEyebrow("INDEX / GLOBAL SEARCH")
            Spacer(Modifier.height(12.dp))
            TvText(
                text = "SEARCH MUSIC",
                type = TvType.pageTitle.copy(fontSize = 34.sp, lineHeight = 34.sp, letterSpacing = (-2).sp),
                color = TvColors.text
            )
        }
        Spacer(Modifier.height(16.dp))
        // Each change rebuilds TextFieldValue from the plain text, which drops any selection, and
        // the new text flows straight into TvResults below.
        TvSearchBar(
            value = search.text,
            onValueChange = { search = TextFieldValue(it) },
            onSubmit = { onSubmit() },
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 0.dp).focusRequester(focusRequester)
        )
        Spacer(Modifier.height(14.dp))

        // Only the query is passed, so both filters stay at ALL on this screen. Every keystroke
        // changes query and restarts the effects inside TvResults.
        TvResults(query = search.text)
    }
}
