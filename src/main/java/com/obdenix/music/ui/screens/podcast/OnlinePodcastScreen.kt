/*
 * Shows one podcast from OnlinePodcastViewModel. The top bar holds the show's title or an inline
 * search field, a back button and a menu whose only entry plays the whole show. The list below
 * holds one of three things: an error with a retry button, a loading item, or a channel button
 * followed by the episodes. The podcast, episodes and error come from the view model's flows.
 * Search mode, the query and the menu's open flag are local state that survives recomposition but
 * starts over each time the screen enters composition. While searching, the back button first
 * leaves search mode and clears the query, and it navigates up only when not searching.
 */
package com.obdenix.music.ui.screens.podcast

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.Button
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.ListItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.navigation.NavController
import com.obdenix.innertube.models.WatchEndpoint
import com.obdenix.music.LocalPlayerConnection
import com.obdenix.music.R
import com.obdenix.music.playback.queues.YouTubeQueue
import com.obdenix.music.viewmodels.OnlinePodcastViewModel
import com.obdenix.music.ui.screens.podcast.ComposableSingletonsOnlinePodcastScreenKt as Singletons

// A show's page: its episodes (searchable), play one or all, and its channel.
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun OnlinePodcastScreen(navController: NavController, viewModel: OnlinePodcastViewModel = hiltViewModel()) {
    // Null when no player is attached; every play action below then does nothing, since each call
    // goes through ?.
    val playerConnection = LocalPlayerConnection.current
    val podcast by viewModel.podcast.collectAsState()
    val episodes by viewModel.episodes.collectAsState()
    val error by viewModel.error.collectAsState()
    var searching by remember { mutableStateOf(false) }
    var query by remember { mutableStateOf("") }
    var menuOpen by remember { mutableStateOf(false) }
    // Case-insensitive substring match on the title, recomputed on every recomposition. An empty
    // query matches every episode, because any string contains the empty string, so clearing the
    // search shows the full list again.
    val shown = episodes.filter { it.title.contains(query, ignoreCase = true) }

    Scaffold(
        topBar = {
            TopAppBar(
                title = {
                    if (searching) {
                        // Replaces the title while searching. The decoration draws
                        // Singletons.searchText only while the query is empty, then the field
                        // itself.
                        BasicTextField(
                            value = query,
                            onValueChange = { query = it },
                            textStyle = MaterialTheme.typography.titleLarge.copy(color = MaterialTheme.colorScheme.onSurface),
                            singleLine = true,
                            decorationBox = { field -> if (query.isEmpty()) Singletons.searchText(); field() },
                        )
                    } else {
                        // Empty until the podcast has loaded.
                        Text(podcast?.title.orEmpty())
                    }
                },
                navigationIcon = {
                    IconButton(
                        onClick = { if (searching) { searching = false; query = "" } else navController.navigateUp() },
                        content = Singletons.backIcon,
                    )
                },
                actions = {
                    if (!searching) IconButton(onClick = { searching = true }, content = Singletons.searchIcon)
                    Box {
                        // The Box anchors the dropdown to this button. The menu opens here and
                        // closes on dismiss or after a pick.
                        IconButton(onClick = { menuOpen = true }, content = Singletons.moreVertIcon)
                        DropdownMenu(expanded = menuOpen, onDismissRequest = { menuOpen = false }) {
                            // Play all passes only the playlist id, while an episode tap also
                            // passes that episode's video id.
                            DropdownMenuItem(
                                text = { Text(stringResource(R.string.play_all)) },
                                onClick = {
                                    menuOpen = false
                                    playerConnection?.playQueue(YouTubeQueue(WatchEndpoint(playlistId = viewModel.podcastId)))
                                },
                            )
                        }
                    }
                },
            )
        },
    ) { padding ->
        LazyColumn(Modifier.padding(padding)) {
            // Copied to a local val so that the null check in the when smart-casts, because a
            // delegated property like podcast can't be smart-cast.
            val show = podcast
            when {
                // The order matters. An error hides everything else even when a podcast is loaded,
                // and the loading item shows only while there is no error and no podcast yet.
                error != null -> item {
                    Column(Modifier.padding(16.dp)) {
                        Text(error!!)
                        // Retry calls the view model's load again; this screen never clears the
                        // error itself.
                        Button(onClick = viewModel::load, content = Singletons.retryButtonText)
                    }
                }
                show == null -> item(content = Singletons.loadingItem)
                else -> {
                    // The channel button appears only when the author has a channel id, which
                    // becomes the artist route; for example, id UC1 navigates to artist/UC1.
                    show.author?.id?.let { channelId ->
                        item {
                            OutlinedButton(
                                onClick = { navController.navigate("artist/$channelId") },
                                modifier = Modifier.padding(16.dp),
                                content = Singletons.viewChannelButtonContent,
                            )
                        }
                    }
                    // Keys are episode ids, so they must be unique within the filtered list; the
                    // index is ignored.
                    itemsIndexed(shown, key = { _, episode -> episode.id }) { _, episode ->
                        ListItem(
                            headlineContent = { Text(episode.title) },
                            supportingContent = { Text(episode.artists.joinToString { it.name }) },
                            modifier = Modifier.clickable {
                                // Starts playback at this episode's video within the show's
                                // playlist.
                                playerConnection?.playQueue(YouTubeQueue(WatchEndpoint(videoId = episode.id, playlistId = viewModel.podcastId)))
                            },
                        )
                    }
                }
            }
        }
    }
}
