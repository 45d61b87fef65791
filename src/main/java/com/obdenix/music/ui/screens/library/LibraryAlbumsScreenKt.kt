/*
 * Shows the library's saved albums with the account's Spotify albums after them, either as a list
 * or as a grid whose cell size is stored in the app's preferences. The view model supplies the
 * albums and the sort state, and the screen filters them by the typed query before drawing. The
 * header row writes the sort kind and direction back into the view model's state, and it writes
 * the grid size to preferences. The grid size is read back from preferences as a flow, so the
 * layout only changes once the stored value comes back. GridSizeButton, gridMinSize and
 * setGridItemSize are internal so that the artists screen can share them.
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

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.IconButton
import androidx.compose.material3.ListItem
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
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.datastore.preferences.core.edit
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavController
import coil3.compose.AsyncImage
import com.obdenix.music.LocalNavController
import com.obdenix.music.LocalPlayerConnection
import com.obdenix.music.constants.AlbumSortType
import com.obdenix.music.constants.GridItemSize
import com.obdenix.music.constants.GridItemSizeKey
import com.obdenix.music.db.entities.Album
import com.obdenix.music.models.MediaMetadata
import com.obdenix.music.ui.component.LocalMenuState
import com.obdenix.music.ui.component.SortHeader
import com.obdenix.music.ui.theme.CicadaColors
import com.obdenix.music.ui.theme.CicadaType
import com.obdenix.music.utils.dataStore
import com.obdenix.music.viewmodels.LibraryAlbumsViewModel
import com.velrabex.spotifywrapper.SpotifyBridge
import com.velrabex.spotifywrapper.SyncedSpotifyAlbum
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import com.obdenix.music.R

private val albumsTitle: @Composable () -> Unit = {
    Text(text = stringResource(R.string.albums))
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
 * Section heading drawn above the Spotify rows in list mode; the grid version below differs only
 * in its padding.
 */
private val spotifyAlbumItem: @Composable LazyItemScope.() -> Unit = {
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

private val spotifyAlbumGridItem: @Composable LazyGridItemScope.() -> Unit = {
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
 * The saved albums under a sort header (kind and direction) and a title filter, as a list or as a
 * grid of [GridItemSize] cells; the account's Spotify albums follow under their own heading.
 */
@Composable
fun LibraryAlbumsScreen(
    viewModel: LibraryAlbumsViewModel = hiltViewModel(),
    spotifyBridge: SpotifyBridge? = null,
) {
    val context = LocalContext.current
    val navController = LocalNavController.current
    val menuState = LocalMenuState.current
    // Without a player connection the composable returns at once and the screen draws nothing.
    val playerConnection = LocalPlayerConnection.current ?: return
    val mediaMetadata = playerConnection.mediaMetadata.collectAsState()
    val isPlaying = playerConnection.isPlaying.collectAsState()
    val coroutineScope = rememberCoroutineScope()
    val albums by viewModel.allAlbums.collectAsStateWithLifecycle()
    val sortType by viewModel.sortType.collectAsStateWithLifecycle()
    val sortDescending by viewModel.sortDescending.collectAsStateWithLifecycle()
    // The remember is keyed on the bridge, so the flow is rebuilt only when a different bridge is
    // passed in; a null bridge gives a flow of one empty list, which hides the Spotify section.
    val spotifyAlbums by remember(spotifyBridge) { spotifyBridge?.userAlbums ?: flowOf(emptyList()) }.collectAsState(emptyList())
    // A missing key maps to null, and so does a stored name that GridItemSize.valueOf rejects,
    // because runCatching turns the exception into null; null means list view. The initial value
    // is also null, so the list shows until the preference is first read.
    val gridItemSize by remember { context.dataStore.data.map { prefs -> prefs[GridItemSizeKey]?.let { runCatching { GridItemSize.valueOf(it) }.getOrNull() } } }.collectAsState(null)
    val menuExpanded = remember { mutableStateOf(false) }
    var searching by remember { mutableStateOf(false) }
    var query by remember { mutableStateOf("") }
    // A blank query such as "   " keeps every album; otherwise the match is a case-insensitive
    // substring of the title, so "bin" keeps "Cabin".
    val shown = if (query.isBlank()) albums else albums.filter { it.title.contains(query, ignoreCase = true) }

    // Keyed on Unit, so it runs once each time the screen enters composition; runCatching keeps an
    // exception from sync from reaching the composition.
    LaunchedEffect(Unit) { runCatching { viewModel.sync() } }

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
                // Closing the search also clears the query, so the unfiltered albums come back.
                IconButton(onClick = { searching = false; query = "" }, content = closeIcon)
            } else {
                albumsTitle()
                // The header and the dropdown share menuExpanded; picking a kind stores it in the
                // view model and closes the menu.
                SortHeader(albumSortText(sortType), menuExpanded, Modifier.weight(1f).padding(start = 8.dp)) {
                    AlbumSortType.entries.forEach { type ->
                        DropdownMenuItem(
                            text = { Text(albumSortText(type)) },
                            onClick = {
                                viewModel.sortType.value = type
                                menuExpanded.value = false
                            },
                        )
                    }
                }
                // Shows ↓ while sorting descending and ↑ otherwise; a tap flips the flag held in
                // the view model.
                Text(
                    if (sortDescending) "↓" else "↑",
                    color = CicadaColors.TextPrimary,
                    modifier = Modifier.clickable { viewModel.sortDescending.value = !sortDescending }.padding(8.dp),
                )
                // The write runs in a coroutine because setGridItemSize suspends; gridItemSize
                // updates only when the preference flow emits again.
                GridSizeButton(gridItemSize) { size -> coroutineScope.launch { setGridItemSize(context, size) } }
                IconButton(onClick = { searching = true }, content = searchIcon)
            }
        }
        // The delegated property is copied into a local so that the else branch can use it as a
        // non-null GridItemSize.
        val size = gridItemSize
        if (size == null) {
            LazyColumn(Modifier.fillMaxSize()) {
                items(
                    shown.size,
                    key = AlbumItemKey({ it.id }, shown),
                    contentType = AlbumItemContentType({ "album" }, shown),
                ) { LibraryAlbumItem(shown, menuState, mediaMetadata, isPlaying)(this, it) }
                // Spotify keys carry a "spotify_" prefix so they cannot collide with album ids or
                // with the header key.
                if (spotifyAlbums.isNotEmpty()) {
                    item(key = "spotify_header", content = spotifyAlbumItem)
                    items(spotifyAlbums.size, key = { "spotify_" + spotifyAlbums[it].spotifyId }) { SyncedSpotifyAlbumItem(spotifyAlbums, navController)(this, it) }
                }
            }
        } else {
            // Both sources go into one list, with the albums first. With 3 shown albums and 2
            // Spotify albums there are 5 cells: indices 0–2 are Album and 3–4 are
            // SyncedSpotifyAlbum.
            val cells: List<Any> = shown + spotifyAlbums
            // Adaptive fits as many columns as the width allows while keeping each one at least
            // gridMinSize wide.
            LazyVerticalGrid(GridCells.Adaptive(gridMinSize(size)), Modifier.fillMaxSize().padding(horizontal = 8.dp)) {
                items(
                    cells.size,
                    key = DefaultAlbumItemKey({ if (it is Album) it.id else "spotify_" + (it as SyncedSpotifyAlbum).spotifyId }, cells),
                    contentType = DefaultAlbumItemContentType({ it::class.simpleName.orEmpty() }, cells),
                    span = DefaultAlbumItemSpan({ _, _ -> GridItemSpan(1) }, cells),
                ) { index ->
                    if (index == shown.size) spotifyAlbumGridItem()
                    // When no Spotify albums exist, index never reaches shown.size, so no heading
                    // is drawn. Otherwise the heading is drawn inside the first Spotify cell,
                    // above its cover.
                    when (val cell = cells[index]) {
                        is Album -> AlbumGridCell(cell.thumbnailUrl, cell.title, cell.id == mediaMetadata.value?.album?.id, AlbumClick(navController, cell))
                        is SyncedSpotifyAlbum -> AlbumGridCell(cell.imageUrl, cell.name, false, SpotifyAlbumClick(cell, navController))
                    }
                }
            }
        }
    }
}

/** Cycles the view: list, small grid, big grid, then list again. */
@Composable
internal fun GridSizeButton(size: GridItemSize?, onChange: (GridItemSize?) -> Unit) {
    // Each tap passes on the next state in the cycle: null goes to SMALL, SMALL to BIG, and BIG
    // back to null.
    IconButton(onClick = {
        onChange(
            when (size) {
                null -> GridItemSize.SMALL
                GridItemSize.SMALL -> GridItemSize.BIG
                GridItemSize.BIG -> null
            }
        )
    }) {
        // In list mode the button shows the grid icon, and in either grid mode it shows the list
        // icon, so the icon hints at a switch between list and grid.
        Icon(painterResource(if (size == null) R.drawable.grid_view else R.drawable.list), contentDescription = null)
    }
}

// The narrowest a grid cell may be for each size.
internal fun gridMinSize(size: GridItemSize): Dp = if (size == GridItemSize.BIG) 160.dp else 108.dp

// Saves the grid size, or removes it to go back to the list.
internal suspend fun setGridItemSize(context: android.content.Context, size: GridItemSize?) {
    // A size is saved by name under GridItemSizeKey. Null removes the key, and the reading flow
    // then maps that to null, which is the list view.
    if (size != null) {
        SaveEnumPreference(context, GridItemSizeKey, size)()
    } else {
        context.dataStore.edit { it.remove(GridItemSizeKey) }
    }
}

/**
 * A square cover cropped to fill and rounded at the corners, with a one-line title that ends in an
 * ellipsis; isActive picks the TextHigh colour, which the albums grid sets when the cell's album
 * id matches the current media's album.
 */
@Composable
private fun AlbumGridCell(thumbnailUrl: String?, title: String, isActive: Boolean, onClick: () -> Unit) {
    Column(Modifier.fillMaxWidth().clickable(onClick = onClick).padding(4.dp)) {
        AsyncImage(
            model = thumbnailUrl,
            contentDescription = null,
            contentScale = ContentScale.Crop,
            modifier = Modifier.fillMaxWidth().aspectRatio(1f).clip(RoundedCornerShape(12.dp)),
        )
        Text(title, style = CicadaType.ItemTitle, color = if (isActive) CicadaColors.TextHigh else CicadaColors.TextPrimary, maxLines = 1, overflow = TextOverflow.Ellipsis)
    }
}

// The headline, cover and credit of a Spotify album row.
internal fun AlbumListItemHeadline(album: SyncedSpotifyAlbum): @Composable () -> Unit = {
    Text(album.name, maxLines = 1, overflow = TextOverflow.Ellipsis)
}

internal fun AlbumListItemLeading(album: SyncedSpotifyAlbum): @Composable () -> Unit = {
    AsyncImage(
        model = album.imageUrl,
        contentDescription = null,
        contentScale = ContentScale.Crop,
        modifier = Modifier.size(48.dp).clip(RoundedCornerShape(8.dp)),
    )
}

/**
 * An artist "Nova" with 12 tracks reads "Nova · 12 tracks".
 */
internal fun AlbumListItemSupporting(album: SyncedSpotifyAlbum): @Composable () -> Unit = {
    Text("${album.artist} · ${album.trackCount} tracks", color = MaterialTheme.colorScheme.onSurfaceVariant, maxLines = 1)
}

/**
 * The labels are fixed English text. The when has no else, so a new AlbumSortType entry must get a
 * label here before the code compiles.
 */
private fun albumSortText(type: AlbumSortType) = when (type) {
    AlbumSortType.CREATE_DATE -> "Date added"
    AlbumSortType.NAME -> "Name"
    AlbumSortType.YEAR -> "Year"
}
