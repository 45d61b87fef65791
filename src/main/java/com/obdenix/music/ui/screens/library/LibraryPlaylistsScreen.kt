/*
 * Builds the library's playlist tab from three sources: the view model's local playlists, the
 * liked songs from the database, and the Spotify bridge's playlists when a bridge is given. Sort
 * kind, sort direction and grid size are read from DataStore on every emission and written back
 * from the header controls, so a tap changes the screen only through the next preference read. The
 * liked entry is rebuilt on each recomposition and always leads the local items. A missing grid
 * size picks the list layout; any stored size picks an adaptive grid.
 */
package com.obdenix.music.ui.screens.library

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.datastore.preferences.core.edit
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.obdenix.music.LocalDatabase
import com.obdenix.music.LocalNavController
import com.obdenix.music.R
import com.obdenix.music.constants.GridItemSize
import com.obdenix.music.constants.GridItemSizeKey
import com.obdenix.music.constants.PlaylistSortDescendingKey
import com.obdenix.music.constants.PlaylistSortType
import com.obdenix.music.constants.PlaylistSortTypeKey
import com.obdenix.music.db.entities.Playlist
import com.obdenix.music.db.entities.PlaylistEntity
import com.obdenix.music.ui.component.LocalMenuState
import com.obdenix.music.ui.component.PlaylistListItem
import com.obdenix.music.ui.component.SortHeader
import com.obdenix.music.ui.theme.CicadaColors
import com.obdenix.music.ui.theme.CicadaType
import com.obdenix.music.utils.dataStore
import com.obdenix.music.viewmodels.LibraryPlaylistsViewModel
import com.velrabex.spotifywrapper.SpotifyBridge
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

/** A playlist row of the library: an auto playlist (liked songs) opens [route]; a local one opens itself. */
data class VisiblePlaylistItem(
    val playlist: Playlist,
    val autoPlaylist: Boolean = false,
    val route: String? = null,
)

/**
 * The liked-songs auto playlist, then the local playlists under the stored sort and a name filter,
 * as a list or a grid of [GridItemSize] cells; the account's Spotify playlists follow.
 */
@Composable
fun LibraryPlaylistsScreen(
    viewModel: LibraryPlaylistsViewModel = hiltViewModel(),
    spotifyBridge: SpotifyBridge? = null,
) {
    val context = LocalContext.current
    val navController = LocalNavController.current
    val menuState = LocalMenuState.current
    val coroutineScope = rememberCoroutineScope()
    val playlists by viewModel.allPlaylists.collectAsStateWithLifecycle()
    val likedSongs by LocalDatabase.current.likedSongs().collectAsState(emptyList())
    /**
     * Keyed on the bridge, so the flow is created again only when the bridge changes; a null
     * bridge yields an empty flow and no Spotify rows.
     */
    val spotifyPlaylists by remember(spotifyBridge) { spotifyBridge?.userPlaylists ?: flowOf(emptyList()) }.collectAsState(emptyList())
    /**
     * Stays null until DataStore's first emission, so the defaults below apply on the first
     * frames.
     */
    val preferences by context.dataStore.data.collectAsState(null)
    /**
     * runCatching turns an unknown stored name into the CREATE_DATE default instead of a crash,
     * e.g. a stored "FOO" reads as CREATE_DATE.
     */
    val sortType = preferences?.get(PlaylistSortTypeKey)?.let { runCatching { PlaylistSortType.valueOf(it) }.getOrNull() } ?: PlaylistSortType.CREATE_DATE
    val sortDescending = preferences?.get(PlaylistSortDescendingKey) ?: true
    /**
     * Null both when nothing is stored and when the stored name is unknown; either way the list
     * layout is used.
     */
    val gridItemSize = preferences?.get(GridItemSizeKey)?.let { runCatching { GridItemSize.valueOf(it) }.getOrNull() }
    val menuExpanded = remember { mutableStateOf(false) }
    var searching by remember { mutableStateOf(false) }
    var query by remember { mutableStateOf("") }
    /**
     * Remembered per view model, so the same updater survives recompositions.
     */
    val updateSearchQuery = remember(viewModel) { SearchQueryUpdater(viewModel) }
    /**
     * Song count is the full liked list size and the artwork is at most the first four thumbnails,
     * e.g. 10 liked songs give a count of 10 and four images.
     */
    val liked = VisiblePlaylistItem(
        Playlist(PlaylistEntity(id = "liked", name = "Liked songs"), likedSongs.size, likedSongs.take(4).map { it.song.thumbnailUrl }),
        autoPlaylist = true,
        route = "library_songs",
    )
    val items = listOf(liked) + playlists.map { VisiblePlaylistItem(it) }

    /**
     * Unit key runs this once per entry into composition; runCatching swallows any sync failure so
     * the screen still draws.
     */
    LaunchedEffect(Unit) { runCatching { SyncLibraryPlaylists(viewModel)() } }

    Column(Modifier.fillMaxSize()) {
        Row(Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp), verticalAlignment = Alignment.CenterVertically) {
            if (searching) {
                BasicTextField(
                    value = query,
                    onValueChange = { query = it; updateSearchQuery(it) },
                    singleLine = true,
                    textStyle = CicadaType.Body.copy(color = CicadaColors.TextPrimary),
                    modifier = Modifier.weight(1f).padding(12.dp),
                )
                // Clearing goes to both the local text and the view model, so no filter is left
                // behind once the field closes.
                IconButton(onClick = { searching = false; query = ""; updateSearchQuery("") }) {
                    Icon(painterResource(R.drawable.close), contentDescription = null)
                }
            } else {
                val sortMenu = SortHeaderMenuItems(
                    { type -> coroutineScope.launch { SaveEnumPreference(context, PlaylistSortTypeKey, type)() } },
                    menuExpanded,
                    sortType,
                )
                SortHeader(stringResource(sortTypeText(sortType)), menuExpanded, Modifier.weight(1f)) { sortMenu(this) }
                Text(
                    if (sortDescending) "↓" else "↑",
                    color = CicadaColors.TextPrimary,
                    modifier = Modifier.clickable {
                        // Writes the inverse of the value read in this composition.
                        coroutineScope.launch { context.dataStore.edit { it[PlaylistSortDescendingKey] = !sortDescending } }
                    }.padding(8.dp),
                )
                GridSizeButton(gridItemSize) { size -> coroutineScope.launch { setGridItemSize(context, size) } }
                IconButton(onClick = { searching = true }) {
                    Icon(painterResource(R.drawable.search), contentDescription = stringResource(R.string.search))
                }
            }
        }
        if (gridItemSize == null) {
            LazyColumn(Modifier.fillMaxSize()) {
                // Keys in one lazy list must be unique or Compose throws; the liked entry uses id
                // "liked" and Spotify rows carry a "spotify_" prefix, so local ids must avoid
                // both.
                items(items.size, key = LibraryPlaylistsItemKey({ it.playlist.id }, items), contentType = LibraryPlaylistsItemContentType({ it.autoPlaylist }, items)) {
                    LibraryPlaylistsItemContent(items, navController, menuState, coroutineScope)(this, it)
                }
                // Spotify rows always come after the liked and local rows.
                itemsIndexed(spotifyPlaylists, key = { _, it -> "spotify_" + it.spotifyId }) { index, _ ->
                    PlaylistItemContent(spotifyPlaylists, navController)(this, index)
                }
            }
        } else {
            // Adaptive cells fit as many columns as the minimum size allows across the width.
            LazyVerticalGrid(GridCells.Adaptive(gridMinSize(gridItemSize)), Modifier.fillMaxSize().padding(horizontal = 8.dp)) {
                // Liked and local items take the whole line while Spotify items take one cell,
                // e.g. with room for three cells each local playlist gets its own row and Spotify
                // playlists tile three to a row.
                items(items.size, key = LibraryPlaylistsGridItemKey({ it.playlist.id }, items), span = LibraryPlaylistsItemSpan({ GridItemSpan(maxLineSpan) }, items)) {
                    val item = items[it]
                    PlaylistListItem(
                        item.playlist,
                        Modifier.clickable(onClick = if (item.autoPlaylist) NavigateToItemRouteB(item, navController) else PlaylistClick(item.playlist, navController)),
                        item.autoPlaylist,
                    )
                }
                items(spotifyPlaylists.size, key = LibraryPlaylistsGridItemKey({ "spotify_" + it.spotifyId }, spotifyPlaylists), span = LibraryPlaylistsGridItemSpan({ GridItemSpan(1) }, spotifyPlaylists)) {
                    LibraryPlaylistsGridItemContent(spotifyPlaylists, navController)(this, it)
                }
            }
        }
    }
}

/**
 * The when is exhaustive over the enum, so a new sort type does not compile until it has a label.
 */
private fun sortTypeText(type: PlaylistSortType) = when (type) {
    PlaylistSortType.CREATE_DATE -> R.string.sort_by_create_date
    PlaylistSortType.NAME -> R.string.sort_by_name
    PlaylistSortType.SONG_COUNT -> R.string.sort_by_song_count
    PlaylistSortType.LAST_UPDATED -> R.string.sort_by_last_updated
}
