/*
 * Holds the online search screens. OnlineSearchScreen edits the query and lists past searches,
 * suggestions and matching items; submitting navigates to search/ plus the encoded query.
 * OnlineSearchResult switches between two lists: the YouTube Music results for the chosen filter
 * from OnlineSearchViewModel, and the Spotify results held by the player connection's
 * spotifyBridge, with a separate scroll state for each. Taps on YouTube items go through
 * openYtItem, while Spotify rows get their handlers from the click helpers and are drawn through
 * SpotifyRow. Both screens read the shared player connection for playback, and the results list
 * also uses it to mark the playing item.
 */
package com.obdenix.music.ui.screens.search

import androidx.compose.foundation.text.BasicTextField
import com.obdenix.music.ui.component.SearchGlassPill
import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavController
import coil3.compose.AsyncImage
import com.obdenix.innertube.YouTube
import com.obdenix.innertube.models.AlbumItem
import com.obdenix.innertube.models.ArtistItem
import com.obdenix.innertube.models.PlaylistItem
import com.obdenix.innertube.models.SongItem
import com.obdenix.innertube.models.WatchEndpoint
import com.obdenix.innertube.models.YTItem
import com.obdenix.music.LocalDatabase
import com.obdenix.music.LocalPlayerConnection
import com.obdenix.music.db.entities.SearchHistory
import com.obdenix.music.models.toMediaMetadata
import com.obdenix.music.playback.PlayerConnection
import com.obdenix.music.playback.queues.YouTubeQueue
import com.obdenix.music.ui.component.YouTubeListItem
import com.obdenix.music.ui.theme.CicadaColors
import com.obdenix.music.ui.theme.CicadaShapes
import com.obdenix.music.ui.theme.CicadaType
import com.obdenix.music.viewmodels.OnlineSearchSuggestionViewModel
import com.obdenix.music.viewmodels.OnlineSearchViewModel
import com.velrabex.spotifywrapper.SpotifySearchItem
import com.velrabex.spotifywrapper.SyncedSpotifyAlbum
import com.velrabex.spotifywrapper.SyncedSpotifyArtist
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch

/**
 * Results of the route search/{query}: the YouTube Music results of one filter, paged in as the end
 * comes near, or the Spotify results (songs, albums, artists, playlists). The query goes to the
 * search history on entry.
 */
@Suppress("UNCHECKED_CAST")
@Composable
fun OnlineSearchResult(
    navController: NavController,
    viewModel: OnlineSearchViewModel = hiltViewModel(),
) {
    val database = LocalDatabase.current
    // Without a player connection the function returns before drawing anything, so nothing below
    // runs.
    val playerConnection = LocalPlayerConnection.current ?: return
    // Kept as a State rather than delegated, so item content reads .value when it draws, as the
    // isActive check does.
    val mediaMetadata = playerConnection.mediaMetadata.collectAsStateWithLifecycle()
    val filter by viewModel.filter.collectAsStateWithLifecycle()
    val searchResult by viewModel.searchResult.collectAsStateWithLifecycle()
    // May be null. When it is, the Spotify list is never shown and the search call below is
    // skipped.
    val bridge = playerConnection.spotifyBridge
    val coroutineScope = rememberCoroutineScope()
    val ytState = rememberLazyListState()
    val spotifyState = rememberLazyListState()
    // YouTube Music results, or Spotify's.
    var spotify by remember { mutableStateOf(false) }

    // Runs once per query value. The query is stored in search history and sent to the Spotify
    // bridge, whose flows the Spotify list collects.
    LaunchedEffect(viewModel.query) {
        insertSearchHistory(database, viewModel.query)
        bridge?.search(viewModel.query)
    }
    // Near the end of the list, the next page.
    LaunchedEffect(ytState) {
        // True when the last visible index is within three of the item count. For example, with 20
        // items, index 17 counts as near the end. With nothing visible, last is 0, so the
        // condition holds whenever the count is 3 or less.
        snapshotFlow {
            val last = ytState.layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: 0
            // distinctUntilChanged passes only changes of this flag, so the collector sees one
            // true per approach to the end rather than one per scroll frame.
            last >= ytState.layoutInfo.totalItemsCount - 3
        }.distinctUntilChanged().collect(LoadMoreCollector(viewModel))
    }
    // Each filter change, including the first composition, runs scrollToTopFirst on the YouTube
    // list state.
    LaunchedEffect(filter) { scrollToTopFirst(ytState) }

    Column(Modifier.fillMaxSize()) {
        // A single chip row: the Spotify source chip first, then one chip per YouTube search
        // filter.
        LazyRow(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            contentPadding = PaddingValues(horizontal = 16.dp, vertical = 8.dp),
        ) {
            item(key = "source") {
                // Toggling the source also launches scrollToTopSecond on the Spotify list state in
                // the remembered scope.
                FilterChip(
                    selected = spotify,
                    onClick = {
                        spotify = !spotify
                        coroutineScope.launch { scrollToTopSecond(spotifyState) }
                    },
                    label = { Text("Spotify") },
                )
            }
            // Keys are the filter names, so each is unique. The label drops the FILTER_ prefix and
            // lowercases the rest with a capital first letter; for example, FILTER_AB_CD shows as
            // Ab_cd.
            items(YouTube.SearchFilter.entries.size, key = { YouTube.SearchFilter.entries[it].name }) { i ->
                val f = YouTube.SearchFilter.entries[i]
                // A filter chip shows as selected only while the Spotify source is off. Picking
                // one turns Spotify off and writes the filter to the view model, and the effect
                // keyed on filter then reacts to it.
                FilterChip(
                    selected = !spotify && f == filter,
                    onClick = {
                        spotify = false
                        viewModel.filter.value = f
                    },
                    label = { Text(f.name.removePrefix("FILTER_").lowercase().replaceFirstChar { it.uppercase() }) },
                )
            }
        }
        if (spotify && bridge != null) {
            // These four flows are collected only while this branch is composed.
            val songs by bridge.searchResults.collectAsStateWithLifecycle()
            val albums by bridge.searchAlbums.collectAsStateWithLifecycle()
            val artists by bridge.searchArtists.collectAsStateWithLifecycle()
            val playlists by bridge.searchPlaylists.collectAsStateWithLifecycle()
            LazyColumn(state = spotifyState, modifier = Modifier.fillMaxSize()) {
                // Song keys join the index and the Spotify URL, as in song_0_ plus the URL. The
                // song_, album_, artist_ and playlist_ prefixes keep the four sections apart
                // within the one list.
                items(
                    songs.size,
                    key = SongItemsKey({ i: Int, item: SpotifySearchItem -> "song_${i}_${item.spotifyUrl}" } as kotlin.jvm.functions.Function2<Int, SpotifySearchItem, Any>, songs) as (Int) -> Any,
                    contentType = SongItemsContentType(songs) as (Int) -> Any?,
                    itemContent = SongItemsContent(songs, navController, playerConnection, coroutineScope, mediaMetadata)
                        as @Composable LazyItemScope.(Int) -> Unit,
                )
                items(
                    albums.size,
                    key = AlbumItemsKey({ i: Int, album: SyncedSpotifyAlbum -> "album_${i}_${album.spotifyId}" } as kotlin.jvm.functions.Function2<Int, SyncedSpotifyAlbum, Any>, albums) as (Int) -> Any,
                    contentType = AlbumItemsContentType(albums) as (Int) -> Any?,
                    itemContent = AlbumItemsContent(albums, navController) as @Composable LazyItemScope.(Int) -> Unit,
                )
                // Artist keys use only the Spotify id, with no index.
                items(
                    artists.size,
                    key = { "artist_${artists[it].spotifyId}" },
                    itemContent = ArtistItemsContent(artists, navController) as @Composable LazyItemScope.(Int) -> Unit,
                )
                // Built on each composition of the list; every playlist row calls it with the item
                // scope and its index.
                val playlistRow = PlaylistItemComposable(playlists, navController)
                items(playlists.size, key = { "playlist_${playlists[it].spotifyId}" }) { playlistRow(this, it) }
            }
        } else {
            // A null search result shows as an empty list.
            val items = searchResult?.items.orEmpty()
            // Marks a row active when its id equals the id of the media now playing.
            val ytItemContent: @Composable LazyItemScope.(YTItem) -> Unit = { item ->
                YouTubeListItem(
                    item = item,
                    isActive = item.id == mediaMetadata.value?.id,
                    modifier = Modifier.clickable { openYtItem(item, navController, playerConnection) },
                )
            }
            @Suppress("UNCHECKED_CAST")
            LazyColumn(state = ytState, modifier = Modifier.fillMaxSize()) {
                // Keys join the index and the id, as in 3_abc, so the same id appearing at two
                // positions still gets two distinct keys.
                items(
                    items.size,
                    key = YtItemsKey({ i: Int, item: YTItem -> "${i}_${item.id}" } as kotlin.jvm.functions.Function2<Int, YTItem, Any>, items) as (Int) -> Any,
                    contentType = YtItemsContentType(items) as (Int) -> Any?,
                    itemContent = YtItemsContent(
                        items,
                        ytItemContent as kotlin.jvm.functions.Function4<LazyItemScope, YTItem, androidx.compose.runtime.Composer?, Int, Unit>,
                    ) as @Composable LazyItemScope.(Int) -> Unit,
                )
            }
        }
    }
}

/**
 * The search box and what typing offers: past searches, completions and matching items. Submitting
 * a non-blank query opens its results; a blank one does nothing.
 */
@Suppress("UNCHECKED_CAST")
@Composable
fun OnlineSearchScreen(
    navController: NavController,
    viewModel: OnlineSearchSuggestionViewModel = hiltViewModel(),
) {
    val playerConnection = LocalPlayerConnection.current
    val query by viewModel.query.collectAsStateWithLifecycle()
    val viewState by viewModel.viewState.collectAsStateWithLifecycle()
    // Blank input is ignored. Otherwise the trimmed text is URL-encoded into the route, so "  a b
    // " becomes search/a%20b.
    val onSearch: (String) -> Unit = { text ->
        if (text.isNotBlank()) navController.navigate("search/${Uri.encode(text.trim())}")
    }
    Column(Modifier.fillMaxSize()) {
        SearchGlassPill(Modifier.fillMaxWidth().padding(16.dp)) {
            BasicTextField(
                value = query,
                onValueChange = { viewModel.query.value = it },
                singleLine = true,
                textStyle = CicadaType.Body.copy(color = CicadaColors.TextPrimary),
                keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
                keyboardActions = KeyboardActions(onSearch = { onSearch(query) }),
                decorationBox = { field ->
                    Box {
                        // The placeholder shows only while the query is empty and is drawn beneath
                        // the field in the Box.
                        if (query.isEmpty()) Text("Search", style = CicadaType.Body, color = CicadaColors.TextSecondary)
                        field()
                    }
                },
                modifier = Modifier.fillMaxWidth().padding(14.dp),
            )
        }
        // History first, then suggestions, in one list of mixed types: SearchHistory rows and
        // plain strings.
        val queries: List<Any?> = viewState.history + viewState.suggestions
        val items: List<Any?> = viewState.items
        // Any entry that isn't a SearchHistory is cast to String. History entries show in the
        // secondary color, and tapping either kind searches for its text.
        val queryRow: @Composable LazyItemScope.(Any?) -> Unit = { entry ->
            val text = if (entry is SearchHistory) entry.query else entry as String
            Text(
                text,
                style = CicadaType.Body,
                color = if (entry is SearchHistory) CicadaColors.TextSecondary else CicadaColors.TextPrimary,
                modifier = Modifier.fillMaxWidth().clickable { onSearch(text) }.padding(horizontal = 16.dp, vertical = 12.dp),
            )
        }
        LazyColumn(Modifier.fillMaxSize()) {
            val queryContent = ItemComposable(queryRow, queries)
            // Keys carry the q_ prefix, the index and the entry's string form. The items section
            // uses i_, so the two sections can never share a key.
            items(
                queries.size,
                key = ItemKeyIndexed({ i, entry -> "q_${i}_$entry" }, queries) as (Int) -> Any,
                contentType = NullContentTypeAt(queries),
            ) { queryContent(this, it) }
            // Every item is cast to YTItem, and a tap opens it only when a player connection
            // exists.
            val itemRow = ItemComposable({ item ->
                YouTubeListItem(
                    item = item as YTItem,
                    modifier = Modifier.clickable { if (playerConnection != null) openYtItem(item, navController, playerConnection) },
                )
            }, items)
            items(
                items.size,
                key = ItemKeyIndexedSecond({ i, item -> "i_${i}_${(item as YTItem).id}" }, items) as (Int) -> Any,
                contentType = NullContentTypeAtSecond(items),
            ) { itemRow(this, it) }
        }
    }
}

/** A song plays as the start of its radio; the other kinds open their page. */
private fun openYtItem(item: YTItem, navController: NavController, playerConnection: PlayerConnection) {
    // A song plays from its own endpoint, or from a WatchEndpoint holding just its id when it has
    // none, together with its metadata. Albums, artists and playlists navigate to album/, artist/
    // and online_playlist/ followed by their id.
    when (item) {
        is SongItem -> playerConnection.playQueue(YouTubeQueue(item.endpoint ?: WatchEndpoint(videoId = item.id), item.toMediaMetadata()))
        is AlbumItem -> navController.navigate("album/${item.id}")
        is ArtistItem -> navController.navigate("artist/${item.id}")
        is PlaylistItem -> navController.navigate("online_playlist/${item.id}")
    }
}

/**
 * Returns SpotifyAlbumClick, built from the album and the navController, as a plain () -> Unit
 * click handler.
 */
internal fun onAlbumClick(album: SyncedSpotifyAlbum, navController: NavController): () -> Unit = SpotifyAlbumClick(album, navController)

/**
 * Returns SpotifyArtistClick, built from the artist and the navController, as a plain () -> Unit
 * click handler.
 */
internal fun onArtistClick(artist: SyncedSpotifyArtist, navController: NavController): () -> Unit = SpotifyArtistClick(artist, navController)

/**
 * Returns SpotifyItemClick, built from the result, navigation, player and scope, as a plain () ->
 * Unit click handler.
 */
internal fun onSongClick(
    item: SpotifySearchItem,
    navController: NavController,
    playerConnection: PlayerConnection,
    coroutineScope: CoroutineScope,
): () -> Unit = SpotifyItemClick(item, navController, playerConnection, coroutineScope)

/** A Spotify result row: cover, title and a line under it. */
@Composable
private fun SpotifyRow(title: String, subtitle: String, imageUrl: String, round: Boolean, active: Boolean, onClick: () -> Unit) {
    Row(
        Modifier.fillMaxWidth().clickable(onClick = onClick).padding(horizontal = 16.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The SkeletonBase background is clipped to the same shape and sits under the image, so it
        // shows while the cover is loading or missing.
        AsyncImage(
            model = imageUrl,
            contentDescription = null,
            contentScale = ContentScale.Crop,
            modifier = Modifier.size(48.dp).clip(if (round) CircleShape else CicadaShapes.Control).background(CicadaColors.SkeletonBase),
        )
        Spacer(Modifier.width(12.dp))
        // weight(1f) gives the text the rest of the row's width; both lines keep to one line and
        // end in an ellipsis when too long.
        Column(Modifier.weight(1f)) {
            Text(title, style = CicadaType.ItemTitle, color = if (active) CicadaColors.TextHigh else CicadaColors.TextPrimary, maxLines = 1, overflow = TextOverflow.Ellipsis)
            Text(subtitle, style = CicadaType.Secondary, color = CicadaColors.TextSecondary, maxLines = 1, overflow = TextOverflow.Ellipsis)
        }
    }
}

// The rows the decompiled item classes call with their composer: each draws through it.
@Suppress("UNCHECKED_CAST")
private fun draw(composer: androidx.compose.runtime.Composer, content: @Composable () -> Unit) =
    (content as (androidx.compose.runtime.Composer, Int) -> Unit)(composer, 1)

/**
 * isPlaying becomes the title highlight, and the subtitle is the artists text as given.
 */
internal fun SpotifySongRow(item: SpotifySearchItem, isPlaying: Boolean, onClick: () -> Unit, composer: androidx.compose.runtime.Composer, changed: Int) =
    draw(composer) { SpotifyRow(item.title, item.artists, item.imageUrl, false, isPlaying, onClick) }

/**
 * Album rows use a square cover, no highlight, and the artist name as the subtitle.
 */
internal fun SpotifyAlbumRow(title: String, artistName: String, imageUrl: String, onClick: () -> Unit, composer: androidx.compose.runtime.Composer, changed: Int) =
    draw(composer) { SpotifyRow(title, artistName, imageUrl, false, false, onClick) }

/**
 * Artist rows get a round cover and the fixed subtitle Artist.
 */
internal fun SpotifyArtistRow(title: String, imageUrl: String, onClick: () -> Unit, composer: androidx.compose.runtime.Composer, changed: Int) =
    draw(composer) { SpotifyRow(title, "Artist", imageUrl, true, false, onClick) }

/**
 * The subtitle is the count followed by tracks, so 12 gives 12 tracks.
 */
@Composable
internal fun SpotifyPlaylistRow(name: String, trackCount: Int, imageUrl: String, onClick: () -> Unit) =
    SpotifyRow(name, "$trackCount tracks", imageUrl, false, false, onClick)
