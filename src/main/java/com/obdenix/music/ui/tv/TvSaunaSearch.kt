/*
 * Builds a TV search screen that queries YouTube Music and Spotify from one text field and lists
 * the merged results in sections. Each change to the saved query goes to the suggestion view
 * model, whose view state gives the YouTube items, and, after a pause in typing, to the shared
 * Spotify bridge, whose four result flows give the Spotify items. Both sets are split by kind,
 * filtered by the type and source chips, and tagged with a source label. Clicking a result plays
 * it or opens a YouTube page. Pressing the keyboard's search action parses the text as a YouTube
 * link and may record it in search history. Private helpers read id, title, subtitle and art from
 * the untyped result objects.
 */
package com.obdenix.music.ui.tv

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.navigation.NavController
import com.obdenix.innertube.models.AlbumItem
import com.obdenix.innertube.models.ArtistItem
import com.obdenix.innertube.models.PlaylistItem
import com.obdenix.innertube.models.SongItem
import com.obdenix.innertube.models.WatchEndpoint
import com.obdenix.innertube.utils.YouTubeUrlParser
import com.obdenix.music.R
import com.obdenix.music.db.MusicDatabase
import com.obdenix.music.db.entities.SearchHistory
import com.obdenix.music.LocalDatabase
import com.obdenix.music.LocalIsPlayerExpanded
import com.obdenix.music.LocalNavController
import com.obdenix.music.LocalPlayerAwareWindowInsets
import com.obdenix.music.LocalPlayerConnection
import com.obdenix.music.constants.PauseSearchHistoryKey
import com.obdenix.music.models.toMediaMetadata
import com.obdenix.music.playback.PlayerConnection
import com.obdenix.music.playback.queues.YouTubeQueue
import com.obdenix.music.ui.theme.SaunaSans
import com.obdenix.music.ui.theme.SaunaSerif
import com.obdenix.music.utils.rememberPreference
import com.obdenix.music.viewmodels.OnlineSearchSuggestionViewModel
import com.velrabex.spotifywrapper.SpotifyBridge
import com.velrabex.spotifywrapper.SpotifySearchItem
import com.velrabex.spotifywrapper.SpotifyTrackItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.launch

/**
 * These labels are both the type chips' text and the values that the LazyColumn compares against
 * type, so renaming one changes which sections appear; "ALL" shows every section.
 */
private val SaunaSearchTypes = listOf("ALL", "SONGS", "ALBUMS", "PLAYLISTS", "ARTISTS")

/**
 * Renders nothing when no player connection is provided, because of the early return. The query,
 * type and source survive recreation through rememberSaveable, while the result lists are
 * re-derived on every recomposition from the view model state and the Spotify flows.
 */
@Composable
fun TvSaunaSearchScreen(
    savedStateHandle: SavedStateHandle,
    viewModel: OnlineSearchSuggestionViewModel = hiltViewModel(),
) {
    val navController = LocalNavController.current
    val database = LocalDatabase.current
    val coroutineScope = rememberCoroutineScope()
    val focusManager = LocalFocusManager.current
    val keyboardController = LocalSoftwareKeyboardController.current
    // The early return comes before any state is remembered, so while no connection exists, none
    // of this screen's state or effects are set up.
    val playerConnection = LocalPlayerConnection.current ?: return
    val isPlayerExpanded = LocalIsPlayerExpanded.current
    val lifecycleOwner = LocalLifecycleOwner.current

    // The single source of truth for the text field; both the YouTube path and the Spotify path
    // are driven from this value.
    var query by rememberSaveable { mutableStateOf("") }
    // Holds one of the SaunaSearchTypes labels and starts at "ALL", so every section shows until a
    // chip is picked.
    var type by rememberSaveable { mutableStateOf("ALL") }
    // Must match one of the source chip labels exactly ("ALL", "SPOTIFY", "YOUTUBE MUSIC"),
    // because showSpotify and showYouTube compare against these literal strings.
    var source by rememberSaveable { mutableStateOf("ALL") }
    // When true, handleSearch skips writing the query into search history; it does not affect the
    // results shown here.
    val pauseSearchHistory by rememberPreference(PauseSearchHistoryKey, false)

    // Keyed on query, so the view model receives each new text, including an empty one after the
    // clear button is pressed.
    LaunchedEffect(query) {
        viewModel.query.value = query
    }
    // The YouTube results are taken from state.items and split by runtime type further down.
    val state by viewModel.viewState.collectAsStateWithLifecycle()

    val spotifyBridge = SpotifyBridge.shared
    // Debounce Spotify search while typing
    LaunchedEffect(query, spotifyBridge) {
        // A blank query starts no Spotify search. Whatever the flows last emitted stays there, but
        // the list shows its empty state instead, so those old results are hidden.
        if (query.isNotBlank()) {
            // Because the effect restarts on every change of query, typing cancels the pending
            // delay. For example, five keystrokes 100 ms apart give one search, 350 ms after the
            // last one.
            delay(350)
            spotifyBridge?.search(query)
        }
    }
    // With no bridge, each Spotify flow is swapped for a single empty list, so the display code
    // below never has to null-check the bridge.
    val spotifySongs by (spotifyBridge?.searchResults ?: flowOf(emptyList())).collectAsStateWithLifecycle(emptyList())
    val spotifyAlbums by (spotifyBridge?.searchAlbums ?: flowOf(emptyList())).collectAsStateWithLifecycle(emptyList())
    val spotifyPlaylists by (spotifyBridge?.searchPlaylists ?: flowOf(emptyList())).collectAsStateWithLifecycle(emptyList())
    val spotifyArtists by (spotifyBridge?.searchArtists ?: flowOf(emptyList())).collectAsStateWithLifecycle(emptyList())

    // "ALL" turns on both sources. Any other value matches exactly one of the two checks.
    val showSpotify = source == "ALL" || source == "SPOTIFY"
    val showYouTube = source == "ALL" || source == "YOUTUBE MUSIC"

    // When a source is turned off, its lists are replaced with empty ones. This way section
    // counts, numbering and emptiness checks only count what is visible.
    val displaySpotifySongs = if (showSpotify) spotifySongs else emptyList()
    val displaySpotifyAlbums = if (showSpotify) spotifyAlbums else emptyList()
    val displaySpotifyPlaylists = if (showSpotify) spotifyPlaylists else emptyList()
    val displaySpotifyArtists = if (showSpotify) spotifyArtists else emptyList()
    // filterIsInstance keeps only entries of the given model type, so any other kind in
    // state.items is dropped from all four lists.
    val displayYtSongs = if (showYouTube) state.items.filterIsInstance<SongItem>() else emptyList()
    val displayYtAlbums = if (showYouTube) state.items.filterIsInstance<AlbumItem>() else emptyList()
    val displayYtPlaylists = if (showYouTube) state.items.filterIsInstance<PlaylistItem>() else emptyList()
    val displayYtArtists = if (showYouTube) state.items.filterIsInstance<ArtistItem>() else emptyList()

    // remember has no keys, so the queue player is built once for this composition and keeps the
    // connection, bridge and scope from the first pass.
    val spotifyPlayer = remember { TvSpotifyQueuePlayer(playerConnection, spotifyBridge, coroutineScope) }

    // The bottom inset is read here so the list's content padding can clear the player area.
    val playerInsets = LocalPlayerAwareWindowInsets.current.asPaddingValues()

    Column(modifier = Modifier.fillMaxSize()) {
        // header
        Column(
            modifier = Modifier.padding(start = 16.dp, top = TvHeaderClearance, end = 16.dp),
        ) {
            Text(
                text = "Search",
                color = saunaInk,
                fontFamily = SaunaSerif,
                fontSize = 32.sp,
                lineHeight = 32.sp,
            )
        }
        Spacer(Modifier.height(14.dp))

        // search field
        Row(
            modifier = Modifier
                .padding(horizontal = 16.dp)
                .fillMaxWidth()
                .height(52.dp)
                .shadow(
                    elevation = 10.dp,
                    shape = RoundedCornerShape(24.dp),
                    ambientColor = Color.Black.copy(alpha = 0.35f),
                    spotColor = Color.Black.copy(alpha = 0.50f),
                )
                .clip(RoundedCornerShape(24.dp))
                .background(
                    brush = Brush.linearGradient(listOf(
                        Color.White.copy(alpha = 0.10f),
                        Color.White.copy(alpha = 0.05f),
                    )),
                )
                .border(1.dp, Color.White.copy(alpha = 0.14f), RoundedCornerShape(24.dp))
                .padding(horizontal = 14.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Icon(
                painter = painterResource(R.drawable.search),
                contentDescription = null,
                modifier = Modifier.size(16.dp),
                tint = saunaInk.copy(0.6f),
            )
            Spacer(Modifier.width(10.dp))
            // The field shows no container and no indicator (all transparent). The visible frame
            // comes from the surrounding Row's shadow, gradient and border.
            TextField(
                value = query,
                onValueChange = { query = it },
                modifier = Modifier.weight(1f),
                textStyle = TextStyle(color = saunaInk, fontFamily = SaunaSans, fontSize = 13.5.sp),
                placeholder = {
                    Text(
                        text = "Songs, albums, artists",
                        color = saunaInk.copy(0.4f),
                        fontFamily = SaunaSans,
                        fontSize = 13.5.sp,
                    )
                },
                keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
                keyboardActions = KeyboardActions(
                    onSearch = {
                        handleSearch(focusManager, playerConnection, navController, coroutineScope, pauseSearchHistory, database, query)
                    },
                ),
                singleLine = true,
                colors = TextFieldDefaults.colors(
                    focusedContainerColor = Color.Transparent,
                    unfocusedContainerColor = Color.Transparent,
                    disabledContainerColor = Color.Transparent,
                    focusedIndicatorColor = Color.Transparent,
                    unfocusedIndicatorColor = Color.Transparent,
                    disabledIndicatorColor = Color.Transparent,
                    cursorColor = saunaInk,
                ),
            )
            // The clear button appears for any non-empty text, including spaces only. Clearing the
            // text also resets the view model query through the LaunchedEffect above.
            if (query.isNotEmpty()) {
                Box(
                    modifier = Modifier
                        .size(28.dp)
                        .clip(CircleShape)
                        .tvClickable(onClick = { query = "" }),
                    contentAlignment = Alignment.Center,
                ) {
                    Icon(
                        painter = painterResource(R.drawable.close),
                        contentDescription = null,
                        modifier = Modifier.size(14.dp),
                        tint = saunaInk.copy(0.5f),
                    )
                }
            }
        }

        Spacer(Modifier.height(12.dp))

        // type chips
        Row(
            modifier = Modifier.padding(horizontal = 16.dp),
            horizontalArrangement = Arrangement.spacedBy(6.dp),
        ) {
            // Each chip sets type to its own label; the active chip is found by string equality
            // with the current type.
            SaunaSearchTypes.forEach { t ->
                val active = type == t
                // The active chip gets a near-solid ink fill with dark text. Inactive chips get a
                // faint fill plus a border, so only one chip has a border-free fill at a time.
                Box(
                    modifier = Modifier
                        .clip(RoundedCornerShape(99))
                        .then(
                            if (active) Modifier.background(saunaInk.copy(alpha = 0.92f))
                            else Modifier
                                .background(Color.White.copy(alpha = 0.07f))
                                .border(1.dp, Color.White.copy(alpha = 0.10f), RoundedCornerShape(99))
                        )
                        .tvClickable(onClick = { type = t })
                        .padding(horizontal = 12.dp, vertical = 8.dp),
                ) {
                    Text(
                        text = t,
                        color = if (active) Color(0xFF0A0A10) else saunaInk.copy(0.65f),
                        fontFamily = SaunaSans,
                        fontWeight = if (active) FontWeight.SemiBold else FontWeight.Medium,
                        fontSize = 8.5.sp,
                        letterSpacing = 0.7.sp,
                    )
                }
            }
        }

        Spacer(Modifier.height(10.dp))

        // source chips
        Row(
            modifier = Modifier.padding(horizontal = 16.dp),
            horizontalArrangement = Arrangement.spacedBy(6.dp),
        ) {
            // These literals must stay identical to the strings checked in showSpotify and
            // showYouTube, or a chip will select nothing.
            listOf("ALL", "SPOTIFY", "YOUTUBE MUSIC").forEach { s ->
                val active = source == s
                Box(
                    modifier = Modifier
                        .clip(RoundedCornerShape(99))
                        .then(
                            if (active) Modifier.background(saunaInk.copy(alpha = 0.92f))
                            else Modifier
                                .background(Color.White.copy(alpha = 0.07f))
                                .border(1.dp, Color.White.copy(alpha = 0.10f), RoundedCornerShape(99))
                        )
                        .tvClickable(onClick = { source = s })
                        .padding(horizontal = 12.dp, vertical = 8.dp),
                ) {
                    Text(
                        text = s,
                        color = if (active) Color(0xFF0A0A10) else saunaInk.copy(0.65f),
                        fontFamily = SaunaSans,
                        fontWeight = if (active) FontWeight.SemiBold else FontWeight.Medium,
                        fontSize = 8.5.sp,
                        letterSpacing = 0.7.sp,
                    )
                }
            }
        }

        Spacer(Modifier.height(8.dp))

        // weight(1f) lets the list take whatever height the header, field and chips leave. The
        // extra 160 dp of bottom padding goes on top of the player inset.
        LazyColumn(
            modifier = Modifier
                .weight(1f)
                .fillMaxWidth(),
            contentPadding = PaddingValues(bottom = playerInsets.calculateBottomPadding() + 160.dp),
        ) {
            // isBlank catches whitespace-only text, so "  " shows the empty state even though the
            // clear button is visible.
            if (query.isBlank()) {
                // empty state
                item {
                    Box(
                        modifier = Modifier.padding(horizontal = 16.dp, vertical = 32.dp),
                        contentAlignment = Alignment.Center,
                    ) {
                        Text(
                            text = "start typing to search YouTube Music and Spotify",
                            color = saunaInk.copy(0.4f),
                            fontFamily = SaunaSans,
                            fontSize = 9.sp,
                            textAlign = androidx.compose.ui.text.style.TextAlign.Center,
                        )
                    }
                }
                // Returning from the builder lambda stops any result section from being added
                // while the query is blank.
                return@LazyColumn
            }

            // The four sections below are added in a fixed order (songs, albums, playlists,
            // artists). With "ALL", every non-empty section appears.
            val showAll = type == "ALL"

            if (showAll || type == "SONGS") {
                // YouTube entries come first and Spotify entries follow, each paired with the
                // source label the row shows and the click handler checks. For example, 3 YouTube
                // and 2 Spotify songs give 5 pairs, with the Spotify ones at positions 3 and 4.
                val visibleSongs: List<Pair<Any, String>> =
                    displayYtSongs.map { it to "YOUTUBE MUSIC" } + displaySpotifySongs.map { it to "SPOTIFY" }
                // A section is left out, header included, when both sources are empty for it; the
                // header count is the merged size.
                if (visibleSongs.isNotEmpty()) {
                    item {
                        SaunaSectionHead(
                            "Made for you",
                            "Songs",
                            visibleSongs.size.toString(),
                            modifier = Modifier.padding(horizontal = 16.dp, vertical = 14.dp),
                        )
                    }
                    // Keys are based on position, so a key follows the slot rather than the song
                    // when results change. The index i is also the displayed number, which
                    // continues from the YouTube rows into the Spotify rows (04, 05 in the example
                    // above).
                    items(visibleSongs.size, key = { "sauna_res_song_$it" }) { i ->
                        val (item, src) = visibleSongs[i]
                        val title = searchTitle(item)
                        val sub = searchSub(item)
                        val artUrl = searchArt(item)
                        SaunaSearchRow(
                            index = i,
                            title = title,
                            subtitle = sub,
                            artUrl = artUrl,
                            source = src,
                            isCurrent = false,
                            onClick = {
                                if (src == "YOUTUBE MUSIC" && item is SongItem) {
                                    // When the search item has no endpoint, a watch endpoint is
                                    // built from the bare video id so playback can still start.
                                    playerConnection.playQueue(YouTubeQueue(item.endpoint ?: WatchEndpoint(videoId = item.id), item.toMediaMetadata()))
                                } else if (item is SpotifySearchItem) {
                                    // The whole visible Spotify song list is passed, not just the
                                    // clicked item, so playback becomes a queue of all Spotify
                                    // results that starts at the clicked track.
                                    playSpotifyTrack(displaySpotifySongs, spotifyPlayer, item)
                                }
                            },
                            modifier = Modifier.padding(horizontal = 16.dp),
                        )
                    }
                }
            }

            if (showAll || type == "ALBUMS") {
                val visibleAlbums: List<Pair<Any, String>> =
                    displayYtAlbums.map { it to "YOUTUBE MUSIC" } + displaySpotifyAlbums.map { it to "SPOTIFY" }
                if (visibleAlbums.isNotEmpty()) {
                    item {
                        SaunaSectionHead(
                            "Compact cassettes",
                            "Albums",
                            visibleAlbums.size.toString(),
                            modifier = Modifier.padding(horizontal = 16.dp, vertical = 14.dp),
                        )
                    }
                    item {
                        LazyRow(
                            horizontalArrangement = Arrangement.spacedBy(12.dp),
                            contentPadding = PaddingValues(horizontal = 16.dp),
                        ) {
                            // Albums sit in a nested horizontal row inside one LazyColumn item, so
                            // the whole shelf is a single vertical item, with its own key space.
                            items(visibleAlbums.size, key = { "sauna_search_album_$it" }) { i ->
                                val (item, src) = visibleAlbums[i]
                                // Each result is wrapped in a TvShelfItem so it can reuse the
                                // shared square card. searchId, searchTitle, searchSub and
                                // searchArt turn the untyped item into strings.
                                val shelfItem = TvShelfItem(
                                    id = searchId(item),
                                    title = searchTitle(item),
                                    subtitle = searchSub(item),
                                    thumbnail = searchArt(item),
                                    source = src,
                                    kind = TvObjKind.ALBUM,
                                    onClick = {
                                        if (src == "YOUTUBE MUSIC" && item is AlbumItem) {
                                            // Navigation happens only for a YouTube AlbumItem. For
                                            // any other entry this click lambda does nothing.
                                            navController.navigate("album/${item.id}")
                                        }
                                    },
                                )
                                // The card's click just forwards to the shelf item's own onClick,
                                // so the routing stays in the lambda above.
                                SaunaSquareCard(
                                    item = shelfItem,
                                    onClick = { shelfItem.onClick() },
                                    modifier = Modifier.width(130.dp),
                                )
                            }
                        }
                    }
                }
            }

            if (showAll || type == "PLAYLISTS") {
                val visiblePlaylists: List<Pair<Any, String>> =
                    displayYtPlaylists.map { it to "YOUTUBE MUSIC" } + displaySpotifyPlaylists.map { it to "SPOTIFY" }
                if (visiblePlaylists.isNotEmpty()) {
                    item {
                        SaunaSectionHead(
                            "Spaces",
                            "Playlists",
                            visiblePlaylists.size.toString(),
                            modifier = Modifier.padding(horizontal = 16.dp, vertical = 14.dp),
                        )
                    }
                    item {
                        LazyRow(
                            horizontalArrangement = Arrangement.spacedBy(12.dp),
                            contentPadding = PaddingValues(horizontal = 16.dp),
                        ) {
                            items(visiblePlaylists.size, key = { "sauna_search_pl_$it" }) { i ->
                                val (item, src) = visiblePlaylists[i]
                                val shelfItem = TvShelfItem(
                                    id = searchId(item),
                                    title = searchTitle(item),
                                    subtitle = searchSub(item),
                                    thumbnail = searchArt(item),
                                    source = src,
                                    kind = TvObjKind.PLAYLIST,
                                    onClick = {
                                        if (src == "YOUTUBE MUSIC" && item is PlaylistItem) {
                                            // Playlists use the online_playlist route with the raw
                                            // YouTube id; as with albums, other entries get a
                                            // no-op click.
                                            navController.navigate("online_playlist/${item.id}")
                                        }
                                    },
                                )
                                SaunaSquareCard(
                                    item = shelfItem,
                                    onClick = { shelfItem.onClick() },
                                    modifier = Modifier.width(130.dp),
                                )
                            }
                        }
                    }
                }
            }

            if (showAll || type == "ARTISTS") {
                val visibleArtists: List<Pair<Any, String>> =
                    displayYtArtists.map { it to "YOUTUBE MUSIC" } + displaySpotifyArtists.map { it to "SPOTIFY" }
                if (visibleArtists.isNotEmpty()) {
                    item {
                        SaunaSectionHead(
                            "Dossier files",
                            "Artists",
                            visibleArtists.size.toString(),
                            modifier = Modifier.padding(horizontal = 16.dp, vertical = 14.dp),
                        )
                    }
                    item {
                        LazyRow(
                            horizontalArrangement = Arrangement.spacedBy(16.dp),
                            contentPadding = PaddingValues(horizontal = 16.dp),
                        ) {
                            // Artist tiles are built inline rather than as shelf cards, with a
                            // round art radius and a name capped at one line.
                            items(visibleArtists.size, key = { "sauna_search_artist_$it" }) { i ->
                                val (item, src) = visibleArtists[i]
                                Column(
                                    modifier = Modifier
                                        .width(88.dp)
                                        .tvClickable(onClick = {
                                            if (src == "YOUTUBE MUSIC" && item is ArtistItem) {
                                                // Only a YouTube ArtistItem opens an artist page
                                                // here.
                                                navController.navigate("artist/${item.id}")
                                            }
                                        }),
                                    horizontalAlignment = Alignment.CenterHorizontally,
                                ) {
                                    // The tint hue is derived from the item's id, so the same
                                    // artist keeps the same colour across recompositions.
                                    SaunaArt(
                                        url = searchArt(item),
                                        hue = saunaHue(searchId(item)),
                                        radius = 44.dp,
                                        modifier = Modifier.size(72.dp),
                                    )
                                    Spacer(Modifier.height(8.dp))
                                    Text(
                                        text = searchTitle(item),
                                        color = saunaInk,
                                        fontFamily = SaunaSans,
                                        fontWeight = FontWeight.Medium,
                                        fontSize = 11.sp,
                                        maxLines = 1,
                                        overflow = TextOverflow.Ellipsis,
                                    )
                                    Spacer(Modifier.height(4.dp))
                                    SaunaSourceTag(source = src)
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    // Focus management effect
    DisposableEffect(lifecycleOwner, isPlayerExpanded) {
        // The effect restarts whenever isPlayerExpanded changes, so this observer always captures
        // the current value rather than a stale one.
        val observer = LifecycleEventObserver { _, event ->
            when (event) {
                // On resume, the field is cleared of focus and keyboard only while the player is
                // expanded, so the keyboard does not pop up behind it.
                Lifecycle.Event.ON_RESUME -> {
                    if (isPlayerExpanded) {
                        keyboardController?.hide()
                        focusManager.clearFocus()
                    }
                }
                // On pause, focus and keyboard are always dropped, whatever state the player is
                // in.
                Lifecycle.Event.ON_PAUSE -> {
                    focusManager.clearFocus()
                    keyboardController?.hide()
                }
                else -> {}
            }
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        // Lifecycle events only arrive on transitions, so this immediate check handles the player
        // expanding while the screen is already resumed.
        if (isPlayerExpanded) {
            keyboardController?.hide()
            focusManager.clearFocus()
        }
        // Removing the observer on dispose stops a second one from piling up each time a key
        // changes and the effect restarts.
        onDispose {
            lifecycleOwner.lifecycle.removeObserver(observer)
        }
    }
}

/**
 * Draws one numbered result line: a two-digit index, art, title and subtitle, and a source tag.
 * The whole row is one TV-clickable target.
 */
@Composable
fun SaunaSearchRow(
    index: Int,
    title: String,
    subtitle: String,
    artUrl: String?,
    source: String,
    isCurrent: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(16.dp))
            .tvClickable(onClick = onClick)
            .padding(vertical = 8.dp, horizontal = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Numbers are one-based and padded to two digits: index 0 shows "01" and index 9 shows
        // "10". padStart never truncates, so index 99 shows "100".
        Text(
            text = (index + 1).toString().padStart(2, '0'),
            color = saunaInk.copy(0.35f),
            fontFamily = SaunaSerif,
            fontSize = 16.sp,
            modifier = Modifier.width(26.dp),
        )
        Spacer(Modifier.width(10.dp))
        // The art hue is derived from the title, so rows with equal titles share a colour.
        SaunaArt(
            url = artUrl,
            hue = saunaHue(title),
            radius = 12.dp,
            modifier = Modifier.size(42.dp),
        )
        Spacer(Modifier.width(12.dp))
        Column(modifier = Modifier.weight(1f)) {
            // A current row takes the first element of the title's hue for its text colour; every
            // other row uses the default ink.
            Text(
                text = title,
                color = if (isCurrent) saunaHue(title).first else saunaInk,
                fontFamily = SaunaSans,
                fontWeight = FontWeight.Medium,
                fontSize = 12.5.sp,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
            Spacer(Modifier.height(2.dp))
            Text(
                text = subtitle,
                color = saunaInk.copy(0.35f),
                fontFamily = SaunaSans,
                fontSize = 9.5.sp,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
        }
        Spacer(Modifier.width(8.dp))
        SaunaSourceTag(source = source)
    }
}

/**
 * Runs only from the keyboard's search action. It may start playback or navigation, and it then
 * records the query in history regardless of which branch ran.
 */
private fun handleSearch(
    focusManager: FocusManager,
    playerConnection: PlayerConnection,
    navController: NavController,
    coroutineScope: CoroutineScope,
    pauseSearchHistory: Boolean,
    database: MusicDatabase,
    query: String,
) {
    // Only a fully empty string returns early; text made of spaces still goes on to parsing and
    // history.
    if (query.isEmpty()) return
    // Focus is cleared before acting so that the keyboard does not stay over whatever page or
    // playback follows.
    focusManager.clearFocus()
    // A null parse means plain text. Then nothing is played or opened, and the results already
    // come from the query-driven flows.
    when (val result = YouTubeUrlParser.parse(query)) {
        is YouTubeUrlParser.ParsedUrl.Video -> {
            // A video link starts a queue from a bare watch endpoint with no preloaded metadata.
            playerConnection.playQueue(
                YouTubeQueue(WatchEndpoint(videoId = result.id))
            )
        }
        is YouTubeUrlParser.ParsedUrl.Playlist -> navController.navigate("online_playlist/${result.id}")
        is YouTubeUrlParser.ParsedUrl.Album -> navController.navigate("album/MPREb_${result.id}")
        is YouTubeUrlParser.ParsedUrl.Artist -> navController.navigate("artist/${result.id}")
        null -> {}
    }
    // History is written for links and plain text alike, unless pausing is on.
    if (!pauseSearchHistory) {
        // The insert runs on the IO dispatcher inside a database transaction block, so it stays
        // off the main thread. It is launched on the composable's scope, so leaving the screen
        // cancels it.
        coroutineScope.launch(Dispatchers.IO) {
            database.query {
                insert(SearchHistory(query = query))
            }
        }
    }
}

/**
 * Turns Spotify search items into track items and asks the queue player to start the whole list at
 * the clicked entry.
 */
private fun playSpotifyTrack(
    songs: List<SpotifySearchItem>,
    queuePlayer: TvSpotifyQueuePlayer,
    item: SpotifySearchItem,
) {
    // The id is the last path segment with any query string removed; for example
    // "a/b/track/abc?x=1" gives "abc". The duration is multiplied by 1000, so 215 becomes 215000,
    // and album is always empty.
    val tracks = songs.map { si ->
        SpotifyTrackItem(
            id = si.spotifyUrl.substringAfterLast("/").substringBefore("?"),
            title = si.title,
            artist = si.artists,
            album = "",
            imageUrl = si.imageUrl,
            durationMs = si.duration * 1000L,
        )
    }
    // Tracks are matched by URL, not by object identity. The first match wins when the same URL
    // appears twice.
    val index = songs.indexOfFirst { it.spotifyUrl == item.spotifyUrl }
    // indexOfFirst returns -1 when nothing matches, and that is raised to 0, so the first track
    // plays instead of an out-of-range index.
    queuePlayer.playFromIndex(tracks, index.coerceAtLeast(0), "Search Results")
}

/**
 * Spotify items use their URL as the id. An unknown type falls back to its hash code, so the value
 * is always a non-empty string for colour and card use.
 */
private fun searchId(o: Any): String = when (o) {
    is SongItem -> o.id
    is AlbumItem -> o.id
    is PlaylistItem -> o.id
    is ArtistItem -> o.id
    is SpotifySearchItem -> o.spotifyUrl
    else -> o.hashCode().toString()
}

/**
 * An unknown type gives an empty title instead of throwing, so rendering never fails on an
 * unexpected item.
 */
private fun searchTitle(o: Any): String = when (o) {
    is SongItem -> o.title
    is AlbumItem -> o.title
    is PlaylistItem -> o.title
    is ArtistItem -> o.title
    is SpotifySearchItem -> o.title
    else -> ""
}

/**
 * Artist names are joined with " · ", and null artists give "". Playlists fall back to "PLAYLIST"
 * when there is no author, and every ArtistItem gets the fixed label "DOSSIER FILE".
 */
private fun searchSub(o: Any): String = when (o) {
    is SongItem -> o.artists?.joinToString(" · ") { it.name } ?: ""
    is AlbumItem -> o.artists?.joinToString(" · ") { it.name } ?: ""
    is PlaylistItem -> o.author?.name ?: "PLAYLIST"
    is ArtistItem -> "DOSSIER FILE"
    is SpotifySearchItem -> o.artists
    else -> ""
}

/**
 * Returns null for unknown types and passes through null thumbnails, so SaunaArt has to handle
 * missing art.
 */
private fun searchArt(o: Any): String? = when (o) {
    is SongItem -> o.thumbnail
    is AlbumItem -> o.thumbnail
    is PlaylistItem -> o.thumbnail
    is ArtistItem -> o.thumbnail
    is SpotifySearchItem -> o.imageUrl
    else -> null
}
