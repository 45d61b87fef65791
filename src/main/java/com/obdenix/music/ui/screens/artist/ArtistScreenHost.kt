/*
 * Shows an artist's page: a header with image, counts and a subscribe toggle, buttons to play
 * everything, start a radio or shuffle, then each section of the page. The artist page and the
 * library entry come from the view model as lifecycle-aware flows. The library entry only decides
 * whether the artist is shown as subscribed. Playing everything fetches all songs through the view
 * model in a coroutine tied to this composition. Song sections become rows inside the main list,
 * other sections become horizontal rows of cards, and a section title with a more endpoint opens
 * ArtistItemsScreen.
 */
package com.obdenix.music.ui.screens.artist

import android.content.Intent
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavController
import coil3.compose.AsyncImage
import com.obdenix.innertube.models.AlbumItem
import com.obdenix.innertube.models.ArtistItem
import com.obdenix.innertube.models.SongItem
import com.obdenix.innertube.models.WatchEndpoint
import com.obdenix.music.LocalPlayerConnection
import com.obdenix.music.R
import com.obdenix.music.extensions.toMediaItem
import com.obdenix.music.models.toMediaMetadata
import com.obdenix.music.playback.queues.ListQueue
import com.obdenix.music.playback.queues.YouTubeQueue
import com.obdenix.music.ui.component.LocalMenuState
import com.obdenix.music.ui.component.YouTubeGridItem
import com.obdenix.music.ui.component.YouTubeListItem
import com.obdenix.music.ui.menu.YouTubeSongMenu
import com.obdenix.music.ui.utils.resize
import com.obdenix.music.viewmodels.ArtistViewModel
import java.net.URLEncoder
import kotlinx.coroutines.launch

// The host file is ArtistScreenHost.kt so its own singletons don't clash with the given ComposableSingletons$ArtistScreenKt.
private val icons = `ComposableSingletons$ArtistScreenKt`

/** An artist page (route artist/{artistId}): header, listen-all / radio / shuffle, and the page's sections. */
@Suppress("UNCHECKED_CAST")
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ArtistScreen(
    navController: NavController,
    viewModel: ArtistViewModel = hiltViewModel(),
) {
    val context = LocalContext.current
    // If there is no player connection, the composable returns at once and renders nothing.
    val playerConnection = LocalPlayerConnection.current ?: return
    val menuState = LocalMenuState.current
    val haptic = LocalHapticFeedback.current
    val scope = rememberCoroutineScope()
    val isPlaying by playerConnection.isEffectivelyPlaying.collectAsStateWithLifecycle()
    val mediaMetadata by playerConnection.mediaMetadata.collectAsStateWithLifecycle()
    val artistPage by viewModel.artistPage.collectAsStateWithLifecycle()
    val libraryArtist by viewModel.libraryArtist.collectAsStateWithLifecycle()
    // Subscribed means bookmarked in the library.
    val subscribed = libraryArtist?.artist?.bookmarkedAt != null

    // playAll is shared by the floating button and the header button. It suspends on
    // viewModel.allSongs() inside the remembered scope, so leaving the screen cancels the fetch.
    val playAll: () -> Unit = {
        scope.launch {
            val songs = viewModel.allSongs()
            // An empty result starts nothing, which leaves whatever is already playing untouched.
            if (songs.isNotEmpty()) {
                // The queue is titled with the artist's title, which is still null if the page has
                // not loaded. Each song is converted to a media item in its fetched order.
                playerConnection.playQueue(ListQueue(title = artistPage?.artist?.title, items = songs.map { it.toMediaItem() }))
            }
        }
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(artistPage?.artist?.title.orEmpty(), maxLines = 1) },
                navigationIcon = {
                    IconButton(onClick = { navController.navigateUp() }, content = icons.`lambda$27455767` as @Composable () -> Unit)
                },
                actions = {
                    IconButton(
                        onClick = { navController.navigate("artist_browser/${viewModel.artistId}") },
                        content = icons.`lambda$_1221544444` as @Composable () -> Unit,
                    )
                    IconButton(
                        onClick = {
                            val share = Intent(Intent.ACTION_SEND)
                                .setType("text/plain")
                                .putExtra(Intent.EXTRA_TEXT, "https://music.youtube.com/channel/${viewModel.artistId}")
                            context.startActivity(Intent.createChooser(share, null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
                        },
                        content = icons.`lambda$1137827373` as @Composable () -> Unit,
                    )
                },
            )
        },
        floatingActionButton = {
            if (artistPage != null) {
                // The floating button is only shown once a page exists, so playAll is never
                // offered before there is a page to play from.
                FloatingActionButton(onClick = playAll, content = icons.`lambda$_948408580` as @Composable () -> Unit)
            }
        },
    ) { padding ->
        LazyColumn(modifier = Modifier.fillMaxSize(), contentPadding = padding) {
            // The page is read once per run of the list builder, so every item below uses the same
            // snapshot.
            val page = artistPage
            if (page == null) {
                // While loading, only the placeholder item is emitted, and the builder returns
                // early so no header or sections are added.
                item(key = "shimmer", content = icons.`lambda$_198786494`)
                return@LazyColumn
            }
            item(key = "header") {
                // The thumbnail is requested at 1080×1080 and cropped to fill the full width at a
                // 1.2 width-to-height ratio. With no thumbnail, the model is null.
                AsyncImage(
                    model = page.artist.thumbnail?.resize(1080, 1080),
                    contentDescription = null,
                    contentScale = ContentScale.Crop,
                    modifier = Modifier.fillMaxWidth().aspectRatio(1.2f),
                )
                Row(
                    modifier = Modifier.fillMaxWidth().padding(16.dp),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                ) {
                    // Only the non-null counts are joined. For example, a subscriber text with a
                    // null listener count shows just the subscriber text, and two nulls give empty
                    // text. Weight 1f lets the text take the spare width, which pushes the button
                    // to the end of the row.
                    Text(
                        text = listOfNotNull(page.subscriberCountText, page.monthlyListenerCount).joinToString("  •  "),
                        style = MaterialTheme.typography.bodyMedium,
                        modifier = Modifier.weight(1f),
                    )
                    // The label follows the subscribed flag, which is derived from the library
                    // entry's bookmark time rather than from the page.
                    OutlinedButton(onClick = viewModel::toggleSubscribe) {
                        Text(stringResource(if (subscribed) R.string.added else R.string.add_artist))
                    }
                }
                // This full-width button runs the same playAll as the floating button.
                Button(
                    onClick = playAll,
                    modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp),
                    content = icons.`lambda$_1321989686`,
                )
                // The radio and shuffle buttons each take weight 1f, so they split the row evenly
                // when both exist and one fills it alone. With neither endpoint present, the row
                // is empty.
                Row(
                    modifier = Modifier.fillMaxWidth().padding(16.dp),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                ) {
                    page.artist.radioEndpoint?.let { endpoint ->
                        OutlinedButton(
                            onClick = { playerConnection.playQueue(YouTubeQueue(endpoint)) },
                            modifier = Modifier.weight(1f),
                            content = icons.`lambda$977373134`,
                        )
                    }
                    page.artist.shuffleEndpoint?.let { endpoint ->
                        OutlinedButton(
                            onClick = { playerConnection.playQueue(YouTubeQueue(endpoint)) },
                            modifier = Modifier.weight(1f),
                            content = icons.`lambda$1451747639`,
                        )
                    }
                }
            }
            // Keys include the section index, so the same song in two sections still gets distinct
            // keys, such as "song_0_x" and "song_2_x".
            page.sections.forEachIndexed { sectionIndex, section ->
                item(key = "title_$sectionIndex") {
                    Text(
                        text = section.title,
                        style = MaterialTheme.typography.titleLarge,
                        // A section with more opens its whole list.
                        modifier = Modifier
                            .fillMaxWidth()
                            .clickable(enabled = section.moreEndpoint != null) {
                                // This block only runs when moreEndpoint exists, because the
                                // clickable is disabled otherwise.
                                section.moreEndpoint?.let {
                                    // Only params is URL-encoded, with null treated as an empty
                                    // string. For example, "a=b" becomes "a%3Db". The browseId is
                                    // inserted as it is.
                                    navController.navigate("artist_items/${it.browseId}?params=${URLEncoder.encode(it.params.orEmpty(), "UTF-8")}")
                                }
                            }
                            .padding(16.dp),
                    )
                }
                // As in ArtistItemsScreen, the first item decides the layout, and non-song items
                // in a song section are filtered out.
                if (section.items.firstOrNull() is SongItem) {
                    // Each song becomes its own item of the outer list, so song sections scroll
                    // vertically with the rest of the page.
                    items(section.items.filterIsInstance<SongItem>(), key = { "song_${sectionIndex}_${it.id}" }) { song ->
                        YouTubeListItem(
                            item = song,
                            isActive = song.id == mediaMetadata?.id,
                            isPlaying = isPlaying,
                            trailingContent = {
                                IconButton(
                                    onClick = { menuState.show { YouTubeSongMenu(song = song, navController = navController, onDismiss = menuState::dismiss) } },
                                    content = icons.`lambda$_742881513` as @Composable () -> Unit,
                                )
                            },
                            modifier = Modifier.combinedClickable(
                                onClick = {
                                    if (song.id == mediaMetadata?.id) {
                                        // Tapping the current song toggles play and pause instead
                                        // of restarting it.
                                        playerConnection.togglePlayPause()
                                    } else {
                                        // Any other song starts a fresh queue from its watch
                                        // endpoint, with its metadata passed in as well.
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
                } else {
                    // A non-song section is a single outer item holding a horizontal row. The
                    // inner keys are plain ids, because each LazyRow keeps its own key space.
                    item(key = "row_$sectionIndex") {
                        // The horizontal padding goes on the row's content, so cards scroll edge
                        // to edge while the first and last cards keep a 16dp inset.
                        LazyRow(contentPadding = PaddingValues(horizontal = 16.dp)) {
                            items(section.items, key = { it.id }) { item ->
                                YouTubeGridItem(
                                    item = item,
                                    isActive = item is AlbumItem && item.id == mediaMetadata?.album?.id,
                                    isPlaying = isPlaying,
                                    coroutineScope = scope,
                                    modifier = Modifier.clickable {
                                        // Album and artist cards open their own routes, and
                                        // tapping any other card type does nothing.
                                        when (item) {
                                            is AlbumItem -> navController.navigate("album/${item.id}")
                                            is ArtistItem -> navController.navigate("artist/${item.id}")
                                            else -> {}
                                        }
                                    },
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}
