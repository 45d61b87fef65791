/*
 * Shows one artist's library songs under a top bar that carries the artist's name. The artist and
 * songs come from the view model's flows, and the player's metadata flow gives the id of the
 * loaded song. A row whose song id matches that id is the active one. A tap on that row toggles
 * playback, and a tap on any other row hands the player a queue of the whole list. Each row's
 * trailing button opens SongMenu through the shared menu state.
 */
package com.obdenix.music.ui.screens.artist

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavController
import com.obdenix.music.LocalPlayerConnection
import com.obdenix.music.extensions.toMediaItem
import com.obdenix.music.playback.queues.ListQueue
import com.obdenix.music.ui.component.LocalMenuState
import com.obdenix.music.ui.menu.SongMenu
import com.obdenix.music.ui.theme.CicadaColors
import com.obdenix.music.ui.theme.CicadaType
import com.obdenix.music.viewmodels.ArtistSongsViewModel

// The host file is ArtistSongsScreenHost.kt so its own singletons don't clash with the given ComposableSingletons$ArtistSongsScreenKt.
private val songsIcons = `ComposableSingletons$ArtistSongsScreenKt`

/** An artist's songs in the library; a tap plays them all from that song, the menu button opens the song's menu. */
@Suppress("UNCHECKED_CAST")
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ArtistSongsScreen(
    navController: NavController,
    viewModel: ArtistSongsViewModel = hiltViewModel(),
) {
    // Without a player connection nothing can play, so the screen returns before drawing anything.
    val playerConnection = LocalPlayerConnection.current ?: return
    val menuState = LocalMenuState.current
    // Only this metadata's id is read, to mark the active row, and collection pauses while the
    // lifecycle is below started.
    val mediaMetadata by playerConnection.mediaMetadata.collectAsStateWithLifecycle()
    val artist by viewModel.artist.collectAsStateWithLifecycle()
    val songs by viewModel.songs.collectAsStateWithLifecycle()

    // The Scaffold's inner padding becomes the list's content padding, which keeps the first row
    // clear of the top bar.
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(artist?.artist?.name.orEmpty(), maxLines = 1) },
                navigationIcon = {
                    IconButton(onClick = { navController.navigateUp() }, content = songsIcons.`lambda$_2002008381` as @Composable () -> Unit)
                },
            )
        },
    ) { padding ->
        LazyColumn(Modifier.fillMaxSize(), contentPadding = padding) {
            // Rows are keyed by song id, so ids must be unique within the list.
            itemsIndexed(songs, key = { _, song -> song.id }) { index, song ->
                val active = song.id == mediaMetadata?.id
                Row(
                    Modifier.fillMaxWidth().clickable {
                        // The loaded song only pauses or resumes, so a tap on it never restarts
                        // the queue.
                        if (active) {
                            playerConnection.togglePlayPause()
                        } else {
                            // The queue holds every listed song in list order and starts at the
                            // tapped one. Tapping index 2 of five songs queues all five and begins
                            // with the third. The queue title is null until the artist loads.
                            playerConnection.playQueue(ListQueue(artist?.artist?.name, songs.map { it.toMediaItem() }, index))
                        }
                    }.padding(horizontal = 16.dp, vertical = 8.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Column(Modifier.weight(1f)) {
                        Text(song.title, style = CicadaType.ItemTitle, color = if (active) CicadaColors.TextHigh else CicadaColors.TextPrimary, maxLines = 1, overflow = TextOverflow.Ellipsis)
                        // The default ", " separator turns two artists into "A, B".
                        Text(song.artists.joinToString { it.name }, style = CicadaType.Secondary, color = CicadaColors.TextSecondary, maxLines = 1)
                    }
                    IconButton(
                        onClick = { menuState.show { SongMenu(originalSong = song, navController = navController, onDismiss = menuState::dismiss) } },
                        content = songsIcons.`lambda$_913587669` as @Composable () -> Unit,
                    )
                }
            }
        }
    }
}
