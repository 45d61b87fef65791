/*
 * Shows the followed artists with the account's Spotify artists after them, either as a list or as
 * an adaptive grid. It reuses GridSizeButton, gridMinSize and setGridItemSize from the albums
 * screen in the same package. Both screens read and write the same GridItemSizeKey preference, so
 * switching the view in one also switches it in the other. The view model supplies the artists and
 * the sort state. The header row writes the sort choice back to the view model, and the grid size
 * goes to preferences, whose flow drives the layout.
 */
package com.obdenix.music.ui.screens.library

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.IconButton
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import coil3.compose.AsyncImage
import com.obdenix.music.LocalNavController
import com.obdenix.music.constants.ArtistSortType
import com.obdenix.music.constants.GridItemSize
import com.obdenix.music.constants.GridItemSizeKey
import com.obdenix.music.ui.component.LocalMenuState
import com.obdenix.music.ui.component.SortHeader
import com.obdenix.music.ui.theme.CicadaColors
import com.obdenix.music.ui.theme.CicadaType
import com.obdenix.music.utils.dataStore
import com.obdenix.music.viewmodels.LibraryArtistsViewModel
import com.velrabex.spotifywrapper.SpotifyBridge
import com.velrabex.spotifywrapper.SyncedSpotifyArtist
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import com.obdenix.music.R

private val artistsTitle: @Composable () -> Unit = {
    Text(text = stringResource(R.string.artists))
}

private val closeIcon: @Composable () -> Unit = {
    Icon(
        painter = painterResource(R.drawable.close),
        contentDescription = "",
    )
}

private val searchIcon: @Composable () -> Unit = {
    Icon(
        painter = painterResource(R.drawable.search),
        contentDescription = stringResource(R.string.search),
    )
}

/**
 * Section heading above the Spotify rows in list mode.
 */
private val spotifyArtistItem: @Composable LazyItemScope.() -> Unit = {
    Text(
        text = "Spotify",
        style = MaterialTheme.typography.titleMedium.copy(
            fontWeight = FontWeight.Bold,
        ),
        color = Color(0xFF1DB954),
        modifier = Modifier
            .padding(start = 16.dp, top = 8.dp, bottom = 4.dp)
    )
}

/**
 * A one-line grey caption of fixed text, internal so that other files in the module can use it.
 */
internal val spotifyArtistSubtitle: @Composable () -> Unit = {
    Text(
        text = "Spotify artist",
        color = MaterialTheme.colorScheme.onSurfaceVariant,
        fontSize = 12.sp,
        maxLines = 1,
    )
}

/**
 * Grid form of the Spotify heading, with tighter start padding than the list form.
 */
private val spotifyArtistGridItem: @Composable LazyGridItemScope.() -> Unit = {
    Text(
        text = "Spotify",
        style = MaterialTheme.typography.titleMedium.copy(
            fontWeight = FontWeight.Bold,
        ),
        color = Color(0xFF1DB954),
        modifier = Modifier
            .padding(start = 4.dp, top = 8.dp, bottom = 8.dp)
    )
}

/**
 * The followed artists under a sort header and a name filter, as a list or a grid of
 * [GridItemSize] cells; the account's Spotify artists follow under their own heading.
 */
@Composable
fun LibraryArtistsScreen(
    viewModel: LibraryArtistsViewModel = hiltViewModel(),
    spotifyBridge: SpotifyBridge? = null,
) {
    val context = LocalContext.current
    val navController = LocalNavController.current
    val menuState = LocalMenuState.current
    val coroutineScope = rememberCoroutineScope()
    val artists by viewModel.allArtists.collectAsStateWithLifecycle()
    val sortType by viewModel.sortType.collectAsStateWithLifecycle()
    val sortDescending by viewModel.sortDescending.collectAsStateWithLifecycle()
    // Keyed on the bridge; a null bridge yields an empty list, so the Spotify section and its
    // heading are never added.
    val spotifyArtists by remember(spotifyBridge) { spotifyBridge?.userArtists ?: flowOf(emptyList()) }.collectAsState(emptyList())
    // Unset or unparseable values map to null, which means list view; the initial null shows the
    // list until the preference is read.
    val gridItemSize by remember { context.dataStore.data.map { prefs -> prefs[GridItemSizeKey]?.let { runCatching { GridItemSize.valueOf(it) }.getOrNull() } } }.collectAsState(null)
    val menuExpanded = remember { mutableStateOf(false) }
    var searching by remember { mutableStateOf(false) }
    var query by remember { mutableStateOf("") }
    // The filter matches a case-insensitive substring of the artist's name, and a blank query
    // keeps everything.
    val shown = if (query.isBlank()) artists else artists.filter { it.artist.name.contains(query, ignoreCase = true) }

    // Runs once each time the screen enters composition; the call is not wrapped, unlike the
    // albums screen's sync.
    LaunchedEffect(Unit) { viewModel.syncLibraryArtists() }

    Column(Modifier.fillMaxSize()) {
        Row(Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp), verticalAlignment = Alignment.CenterVertically) {
            if (searching) {
                BasicTextField(
                    value = query,
                    onValueChange = { query = it },
                    singleLine = true,
                    textStyle = CicadaType.Body.copy(color = CicadaColors.TextPrimary),
                    modifier = Modifier.weight(1f).padding(12.dp),
                )
                // Clearing the query on close restores the full list.
                IconButton(onClick = { searching = false; query = "" }, content = closeIcon)
            } else {
                artistsTitle()
                // Picking a kind stores it in the view model and collapses the shared menuExpanded
                // state.
                SortHeader(artistSortText(sortType), menuExpanded, Modifier.weight(1f).padding(start = 8.dp)) {
                    ArtistSortType.entries.forEach { type ->
                        DropdownMenuItem(
                            text = { Text(artistSortText(type)) },
                            onClick = {
                                viewModel.sortType.value = type
                                menuExpanded.value = false
                            },
                        )
                    }
                }
                // A tap toggles the descending flag; the arrow shows the current direction.
                Text(
                    if (sortDescending) "↓" else "↑",
                    color = CicadaColors.TextPrimary,
                    modifier = Modifier.clickable { viewModel.sortDescending.value = !sortDescending }.padding(8.dp),
                )
                // The new size is persisted asynchronously, and the layout follows when
                // gridItemSize re-emits.
                GridSizeButton(gridItemSize) { size -> coroutineScope.launch { setGridItemSize(context, size) } }
                IconButton(onClick = { searching = true }, content = searchIcon)
            }
        }
        // The local copy lets the grid branch use a non-null size.
        val size = gridItemSize
        if (size == null) {
            LazyColumn(Modifier.fillMaxSize()) {
                // Saved artists come first, and their rows are drawn by the content lambda built
                // from shown for each index.
                items(shown.size, key = ArtistItemKey({ it.id }, shown), contentType = ArtistItemContentType({ "artist" }, shown)) {
                    LibraryArtistItemContent(shown, menuState, coroutineScope)(this, it)
                }
                if (spotifyArtists.isNotEmpty()) {
                    item(key = "spotify_header", content = spotifyArtistItem)
                    // The "spotify_" prefix keeps these keys apart from library artist ids and
                    // from the "spotify_header" key.
                    items(spotifyArtists.size, key = ArtistItemKey({ "spotify_" + it.spotifyId }, spotifyArtists)) {
                        SpotifyArtistItemContent(spotifyArtists, navController)(this, it)
                    }
                }
            }
        } else {
            // Unlike the albums grid, the saved and Spotify artists are separate item blocks, so
            // the heading gets its own cell.
            LazyVerticalGrid(GridCells.Adaptive(gridMinSize(size)), Modifier.fillMaxSize().padding(horizontal = 8.dp)) {
                items(shown.size, key = ArtistGridItemKey({ it.id }, shown), span = ArtistGridItemSpan({ _, _ -> GridItemSpan(1) }, shown)) {
                    ArtistGridItemContent(shown, menuState, coroutineScope)(this, it)
                }
                if (spotifyArtists.isNotEmpty()) {
                    // maxLineSpan makes the heading take a whole row, so the Spotify artists start
                    // on a fresh row whatever the column count.
                    item(key = "spotify_header", span = { GridItemSpan(maxLineSpan) }, content = spotifyArtistGridItem)
                    items(spotifyArtists.size, key = ArtistGridItemKey({ "spotify_" + it.spotifyId }, spotifyArtists)) {
                        ArtistImageGridItemContent(spotifyArtists, navController)(this, it)
                    }
                }
            }
        }
    }
}

// The round picture before a Spotify artist's row.
@Composable
internal fun SpotifyArtistLeading(artist: SyncedSpotifyArtist) {
    // The surfaceVariant circle sits behind the picture and stays visible wherever the image draws
    // nothing.
    Box(Modifier.size(48.dp).clip(CircleShape).background(MaterialTheme.colorScheme.surfaceVariant), contentAlignment = Alignment.Center) {
        AsyncImage(model = artist.imageUrl, contentDescription = null, contentScale = ContentScale.Crop, modifier = Modifier.fillMaxSize())
    }
}

/**
 * Fixed English labels; the when has no else, so a new ArtistSortType entry needs a label here.
 */
private fun artistSortText(type: ArtistSortType) = when (type) {
    ArtistSortType.CREATE_DATE -> "Date followed"
    ArtistSortType.NAME -> "Name"
}
