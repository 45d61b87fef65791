/*
 * Shows the liked songs from the view model with a header that swaps between sort controls and a
 * search field. Sort kind and direction are the view model's own state and are written directly,
 * while the title filter is applied here on each recomposition. Tapping a row either toggles
 * playback of the song already loaded or starts a queue of the whole unfiltered list at that song.
 */
package com.obdenix.music.ui.screens.library

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.text.BasicTextField
import com.obdenix.music.ui.component.SearchGlassPill
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.obdenix.music.LocalPlayerConnection
import com.obdenix.music.constants.SongSortType
import com.obdenix.music.extensions.toMediaItem
import com.obdenix.music.playback.queues.ListQueue
import com.obdenix.music.ui.component.SortHeader
import com.obdenix.music.ui.theme.CicadaColors
import com.obdenix.music.ui.theme.CicadaType
import com.obdenix.music.viewmodels.LibrarySongsViewModel

private typealias Songs = ComposableSingletonsLibrarySongsScreenKt

/** The liked songs under a sort header (kind and direction) and a title filter; a tap plays them all from that song. */
@Composable
fun LibrarySongsScreen(viewModel: LibrarySongsViewModel = hiltViewModel()) {
    // Without a player connection the screen draws nothing.
    val playerConnection = LocalPlayerConnection.current ?: return
    val mediaMetadata by playerConnection.mediaMetadata.collectAsStateWithLifecycle()
    val songs by viewModel.allSongs.collectAsStateWithLifecycle()
    val sortType by viewModel.sortType.collectAsStateWithLifecycle()
    val sortDescending by viewModel.sortDescending.collectAsStateWithLifecycle()
    val menuExpanded = remember { mutableStateOf(false) }
    var searching by remember { mutableStateOf(false) }
    var query by remember { mutableStateOf("") }
    // A blank query shows every song; otherwise the match is a case-insensitive substring of the
    // title, e.g. "LOVE" keeps "Lovesong".
    val shown = if (query.isBlank()) songs else songs.filter { it.song.title.contains(query, ignoreCase = true) }

    Column(Modifier.fillMaxSize()) {
        Row(Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp), verticalAlignment = Alignment.CenterVertically) {
            if (searching) {
                SearchGlassPill(Modifier.weight(1f)) {
                    BasicTextField(
                        value = query,
                        onValueChange = { query = it },
                        singleLine = true,
                        textStyle = CicadaType.Body.copy(color = CicadaColors.TextPrimary),
                        decorationBox = { field ->
                            Box {
                                // The hint is drawn under the field only while the query is empty.
                                if (query.isEmpty()) Songs.lambda_1061755591()
                                field()
                            }
                        },
                        modifier = Modifier.fillMaxWidth().padding(12.dp),
                    )
                }
                // Leaving search clears the query, so the full list comes back at once.
                IconButton(onClick = { searching = false; query = "" }, content = Songs.lambda_609666692)
            } else {
                // The menu lists every sort type; picking one sets the view model's sort directly
                // and closes the menu.
                SortHeader(sortTypeText(sortType), menuExpanded, Modifier.weight(1f)) {
                    SongSortType.entries.forEach { type ->
                        DropdownMenuItem(
                            text = { Text(sortTypeText(type)) },
                            onClick = {
                                viewModel.sortType.value = type
                                menuExpanded.value = false
                            },
                        )
                    }
                }
                Text(
                    if (sortDescending) "↓" else "↑",
                    color = CicadaColors.TextPrimary,
                    modifier = Modifier.clickable { viewModel.sortDescending.value = !sortDescending }.padding(8.dp),
                )
                IconButton(onClick = { searching = true }, content = Songs.lambda_1218611378)
            }
        }
        LazyColumn(Modifier.fillMaxSize()) {
            // The empty row shows only while searching; an empty library outside search shows no
            // rows at all.
            if (searching && shown.isEmpty()) item(key = "empty", content = Songs.lambda_2135480189)
            itemsIndexed(shown, key = { _, song -> song.id }) { _, song ->
                val active = song.id == mediaMetadata?.id
                Row(
                    Modifier.fillMaxWidth().clickable {
                        // Tapping the song already loaded pauses or resumes it rather than
                        // starting it over.
                        if (active) {
                            playerConnection.togglePlayPause()
                        } else {
                            // The queue is the whole liked list, not the filtered one, starting at
                            // the tapped song's index in it, e.g. a search showing only the song
                            // at index 7 of 20 plays all 20 from index 7.
                            playerConnection.playQueue(ListQueue("Liked songs", songs.map { it.toMediaItem() }, songs.indexOf(song)))
                        }
                    }.padding(horizontal = 16.dp, vertical = 8.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Column(Modifier.weight(1f)) {
                        // The loaded song is marked by the brighter title color.
                        Text(song.title, style = CicadaType.ItemTitle, color = if (active) CicadaColors.TextHigh else CicadaColors.TextPrimary, maxLines = 1, overflow = TextOverflow.Ellipsis)
                        Text(song.artists.joinToString { it.name }, style = CicadaType.Secondary, color = CicadaColors.TextSecondary, maxLines = 1)
                    }
                    Songs.lambda_68880943()
                }
            }
        }
    }
}

/**
 * Labels are plain text; the exhaustive when forces a label for any new sort type.
 */
private fun sortTypeText(type: SongSortType) = when (type) {
    SongSortType.CREATE_DATE -> "Date liked"
    SongSortType.NAME -> "Name"
    SongSortType.ARTIST -> "Artist"
    SongSortType.PLAY_TIME -> "Play time"
}
