/*
 * Shows one artist section in full: a loading placeholder until the view model's page arrives,
 * then a vertical list of songs or an adaptive grid of other items, depending on the page's first
 * item. Player state and the page come from flows collected with the lifecycle, so each emission
 * recomposes the screen. Tapping a song plays it or toggles the current one, long-pressing opens
 * its menu, and tapping an album or artist card navigates to that item's page. A loading item is
 * shown at the end of the list or grid while the page holds a continuation, and composing that
 * item asks the view model for the next batch.
 */
package com.obdenix.music.ui.screens.artist

import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavController
import com.obdenix.innertube.models.AlbumItem
import com.obdenix.innertube.models.ArtistItem
import com.obdenix.innertube.models.SongItem
import com.obdenix.innertube.models.WatchEndpoint
import com.obdenix.music.LocalPlayerConnection
import com.obdenix.music.models.toMediaMetadata
import com.obdenix.music.playback.queues.YouTubeQueue
import com.obdenix.music.ui.component.LocalMenuState
import com.obdenix.music.ui.component.YouTubeGridItem
import com.obdenix.music.ui.component.YouTubeListItem
import com.obdenix.music.ui.component.shimmer.ShimmerHost
import com.obdenix.music.ui.menu.YouTubeSongMenu
import com.obdenix.music.ui.theme.CicadaDimensions
import com.obdenix.music.viewmodels.ArtistItemsViewModel

// The host file is ArtistItemsScreenHost.kt so its own singletons don't clash with the given ComposableSingletons$ArtistItemsScreenKt.
private val itemsIcons = `ComposableSingletons$ArtistItemsScreenKt`

/** An artist section's whole list (route artist_items/{browseId}?params=): songs as rows, albums as a grid; more load at the end. */
@Suppress("UNCHECKED_CAST")
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ArtistItemsScreen(
    navController: NavController,
    viewModel: ArtistItemsViewModel = hiltViewModel(),
) {
    // Without a player connection the function returns before emitting anything, so the screen
    // stays blank instead of failing.
    val playerConnection = LocalPlayerConnection.current ?: return
    val menuState = LocalMenuState.current
    val haptic = LocalHapticFeedback.current
    val scope = rememberCoroutineScope()
    // These three values are delegated state, so every change to playback, the current track or
    // the page recomposes the screen and refreshes the active-item highlights.
    val isPlaying by playerConnection.isEffectivelyPlaying.collectAsStateWithLifecycle()
    val mediaMetadata by playerConnection.mediaMetadata.collectAsStateWithLifecycle()
    val itemsPage by viewModel.itemsPage.collectAsStateWithLifecycle()

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(itemsPage?.title.orEmpty(), maxLines = 1) },
                navigationIcon = {
                    IconButton(onClick = { navController.navigateUp() }, content = itemsIcons.`lambda$1994861503` as @Composable () -> Unit)
                },
            )
        },
    ) { padding ->
        val page = itemsPage
        // The layout is chosen from the first item only: for example, items [SongItem, AlbumItem]
        // give the song list, and the album is then dropped by the filter below. An empty page has
        // no first item and falls through to the grid.
        when {
            page == null -> ShimmerHost(Modifier.padding(padding), content = itemsIcons.`lambda$_1087693688`)
            // The scaffold's padding is passed as content padding rather than as a modifier, so
            // rows can scroll under the bars while the first and last rows still clear them.
            page.items.firstOrNull() is SongItem -> LazyColumn(Modifier.fillMaxSize(), contentPadding = padding) {
                // Songs are keyed by id, and a lazy list needs unique keys, so a repeated id
                // within the page would break the list.
                items(page.items.filterIsInstance<SongItem>(), key = { it.id }) { song ->
                    YouTubeListItem(
                        item = song,
                        isActive = song.id == mediaMetadata?.id,
                        isPlaying = isPlaying,
                        trailingContent = {
                            IconButton(
                                onClick = { menuState.show { YouTubeSongMenu(song = song, navController = navController, onDismiss = menuState::dismiss) } },
                                content = itemsIcons.`lambda$1099964723` as @Composable () -> Unit,
                            )
                        },
                        modifier = Modifier.combinedClickable(
                            onClick = {
                                if (song.id == mediaMetadata?.id) {
                                    // Tapping the song that is already current pauses or resumes
                                    // it instead of restarting it.
                                    playerConnection.togglePlayPause()
                                } else {
                                    // Any other song starts a new queue from a watch endpoint for
                                    // its video id, with the song's own metadata passed in as
                                    // well.
                                    playerConnection.playQueue(YouTubeQueue(WatchEndpoint(videoId = song.id), song.toMediaMetadata()))
                                }
                            },
                            onLongClick = {
                                haptic.performHapticFeedback(HapticFeedbackType.LongPress)
                                menuState.show { YouTubeSongMenu(song = song, navController = navController, onDismiss = menuState::dismiss) }
                            },
                        ),
                    )
                }
                // Shown while more are to come; showing it loads them.
                page.continuation?.let { continuation ->
                    item(key = "loading") {
                        // The effect runs when the loading item is composed, which happens as it
                        // scrolls into view, and runs again whenever the continuation changes.
                        // Once the page has no continuation, the item is no longer emitted and
                        // loading stops.
                        LaunchedEffect(continuation) { viewModel.loadMore() }
                        // The item's content is a lambda held in itemsIcons, called with this item
                        // scope as its receiver.
                        itemsIcons.`lambda$_1544137819`(this)
                    }
                }
            }
            else -> LazyVerticalGrid(GridCells.Adaptive(CicadaDimensions.AlbumCard), Modifier.fillMaxSize(), contentPadding = padding) {
                // Unlike the song branch, the grid takes every item in the page unfiltered, keyed
                // by id. Cells are sized adaptively to CicadaDimensions.AlbumCard.
                items(page.items, key = { it.id }) { item ->
                    YouTubeGridItem(
                        item = item,
                        isActive = item is AlbumItem && item.id == mediaMetadata?.album?.id,
                        isPlaying = isPlaying,
                        coroutineScope = scope,
                        modifier = Modifier.clickable {
                            // Only album and artist items navigate, to their own routes; a tap on
                            // any other item type does nothing.
                            when (item) {
                                is AlbumItem -> navController.navigate("album/${item.id}")
                                is ArtistItem -> navController.navigate("artist/${item.id}")
                                else -> {}
                            }
                        },
                    )
                }
                // The grid uses the same load-more trigger as the list, under the same "loading"
                // key, and stops once the continuation is null.
                page.continuation?.let { continuation ->
                    item(key = "loading") {
                        LaunchedEffect(continuation) { viewModel.loadMore() }
                        itemsIcons.`lambda$720092687`(this)
                    }
                }
            }
        }
    }
}
