/*
 * Shows a Spotify playlist as a page with a header, an optional error message with a Retry button,
 * and a numbered track list. Unlike the album and artist pages, it still draws when the Spotify
 * bridge is absent; in that case the first load reports an error instead. A single suspend lambda,
 * load, handles both cases: the first run, started by a LaunchedEffect per playlist id, goes
 * through loadPlaylistTracks, while Retry goes through refreshPlaylistTracks. Any failure other
 * than cancellation ends up in the error state and stops the progress bar. Rows come from
 * IndexedItemContent, which shares the page's states, scope and player connection.
 */
package com.obdenix.music.ui.screens

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Button
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.obdenix.music.LocalPlayerConnection
import com.obdenix.music.ui.theme.CicadaColors
import com.obdenix.music.ui.theme.CicadaType
import com.velrabex.spotifywrapper.SpotifyTrackItem
import com.velrabex.spotifywrapper.SpotifyBridge
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch

// Host of SpotifyPlaylistScreen's fragments; the file is named apart from the given `ComposableSingletons$SpotifyPlaylistScreenKt`.
@Suppress("UNCHECKED_CAST")
@Composable
fun SpotifyPlaylistScreen(navController: NavController, playlistId: String, playlistName: String = "") {
    // Only the player connection is required here, because the bridge is allowed to be null.
    val playerConnection = LocalPlayerConnection.current ?: return
    // A null bridge is carried through to the rows and to refreshPlaylistTracks instead of ending
    // the page.
    val bridge = SpotifyBridge.shared
    val scope = rememberCoroutineScope()
    val mediaMetadata = playerConnection.mediaMetadata.collectAsState()
    val isPlaying = playerConnection.isEffectivelyPlaying.collectAsState()
    val tracks = remember { mutableStateOf(emptyList<SpotifyTrackItem>()) }
    // Shared with every row and kept true while a tapped track is being looked up.
    val isSearchingYouTube = remember { mutableStateOf(false) }
    // The name from the route until the playlist says otherwise; it titles the queue too.
    val effectivePlaylistName = remember { mutableStateOf(playlistName) }
    // Starts as true so the bar shows until the first load finishes or fails.
    val isLoading = remember { mutableStateOf(true) }
    // Non-null only after a failed load, and while it is set the message and Retry button appear
    // above the list.
    val error = remember { mutableStateOf<String?>(null) }
    // The first load names an unnamed playlist by its track count; Retry loads the tracks again.
    val load: suspend (first: Boolean) -> Unit = { first ->
        try {
            // A retry passes the possibly null bridge and the error state to
            // refreshPlaylistTracks, so that function decides how a missing bridge is handled.
            if (!first) refreshPlaylistTracks(bridge, isLoading, error, playlistId, tracks)
            else if (bridge != null) loadPlaylistTracks(bridge, playlistId, tracks, effectivePlaylistName, isLoading)
            else {
                // On a first load with no bridge, a fixed message is shown and the spinner is
                // stopped, since no load is attempted.
                error.value = "Couldn't load the playlist"
                isLoading.value = false
            }
        } catch (e: CancellationException) {
            // Cancellation is rethrown so that leaving the page, or a new playlist id, cancels the
            // load instead of showing an error.
            throw e
        } catch (e: Exception) {
            // A failure without a message falls back to the same fixed text.
            error.value = e.message ?: "Couldn't load the playlist"
            isLoading.value = false
        }
    }
    // Each new playlist id triggers one first load, and any previous one is cancelled.
    LaunchedEffect(playlistId) { load(true) }

    Column(Modifier.fillMaxSize()) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            IconButton(onClick = { navController.navigateUp() }, content = `ComposableSingletons$SpotifyPlaylistScreenKt`.`lambda$809481441` as @Composable () -> Unit)
            // Shows "Playlist" while no name is known yet.
            Text(effectivePlaylistName.value.ifBlank { "Playlist" }, style = CicadaType.ItemTitle, color = CicadaColors.TextPrimary, maxLines = 1, overflow = TextOverflow.Ellipsis)
        }
        if (isLoading.value || isSearchingYouTube.value) LinearProgressIndicator(Modifier.padding(horizontal = 16.dp))
        // The message and the Retry button appear only while error is non-null.
        error.value?.let { message ->
            Text(message, style = CicadaType.Secondary, color = CicadaColors.TextSecondary, modifier = Modifier.padding(16.dp))
            // Retry runs in the page scope, so it stops if the page leaves.
            Button(onClick = { scope.launch { load(false) } }, modifier = Modifier.padding(horizontal = 16.dp), content = `ComposableSingletons$SpotifyPlaylistScreenKt`.`lambda$829894239`)
        }
        val list = tracks.value
        // weight(1f) lets the list fill the remaining height beneath the header, bar and error
        // area.
        LazyColumn(Modifier.weight(1f)) {
            // Keys take the form "index_id", so a track listed twice keeps distinct keys; the row
            // content receives the same states as the album and artist pages.
            items(
                list.size,
                key = IndexedItemKey({ index, track -> "${index}_${track.id}" }, list),
                contentType = IndexedItemType(list),
                itemContent = IndexedItemContent(list, bridge, scope, playerConnection, mediaMetadata, isPlaying, tracks, isSearchingYouTube, effectivePlaylistName) as @Composable LazyItemScope.(Int) -> Unit,
            )
            // This item always comes after the last track.
            item(content = `ComposableSingletons$SpotifyPlaylistScreenKt`.`lambda$1434058194`)
        }
    }
}
