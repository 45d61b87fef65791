/*
 * Builds the option sheet for an online song item that may or may not also be stored in the
 * database. It takes the player connection, database and download helper from composition locals,
 * and it watches the stored copy of the song only to show and toggle the like. A header and an
 * action row come first, then a lazy list of row groups with standalone items between them. Most
 * actions hand work to the player, database or download helper and then call onDismiss. The
 * exceptions are the playlist action, which opens a dialog that dismisses on close, and the
 * download rows, which leave the menu open.
 */
package com.obdenix.music.ui.menu

import androidx.annotation.OptIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext
import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.offline.Download
import androidx.navigation.NavController
import com.obdenix.innertube.models.SongItem
import com.obdenix.innertube.models.WatchEndpoint
import com.obdenix.music.LocalDatabase
import com.obdenix.music.LocalDownloadUtil
import com.obdenix.music.LocalNavController
import com.obdenix.music.LocalPlayerConnection
import com.obdenix.music.extensions.toMediaItem
import com.obdenix.music.models.toMediaMetadata
import com.obdenix.music.playback.queues.YouTubeQueue
import com.obdenix.music.ui.component.Material3MenuGroup
import com.obdenix.music.ui.component.Material3MenuItemData

// The menu of an online song: queue it, start its radio, keep it, share it, go to its artist.
@OptIn(UnstableApi::class)
@Composable
fun YouTubeSongMenu(
    song: SongItem,
    navController: NavController = LocalNavController.current,
    onDismiss: () -> Unit,
) {
    val context = LocalContext.current
    // No player connection means the sheet shows no rows.
    val playerConnection = LocalPlayerConnection.current ?: return
    val database = LocalDatabase.current
    val downloadUtil = LocalDownloadUtil.current
    // Stays null until the database flow emits, and whenever the song is not stored. In that case
    // the header shows the song as not liked, and toggleLike receives null for the stored record.
    val stored by database.song(song.id).collectAsState(initial = null)
    // Built from the online item, not the stored row, and rebuilt only when song changes.
    val metadata = remember(song) { song.toMediaMetadata() }
    val download = downloadState(listOf(song.id))
    var showChoosePlaylist by remember { mutableStateOf(false) }

    if (showChoosePlaylist) {
        AddToPlaylistDialog(listOf(metadata)) {
            showChoosePlaylist = false
            onDismiss()
        }
    }

    // Title and artists come from the online item, while liked comes from the stored row.
    MenuSongHeader(
        title = song.title,
        artists = song.artists.joinToString { it.name },
        liked = stored?.song?.liked == true,
        onToggleLike = { database.toggleLike(metadata, stored?.song) },
    )
    // Unlike the stored-song menu, the first action here queues the song next. Only the playlist
    // action leaves the menu open, since its dialog dismisses it later.
    MenuActionRow(
        playlistPlayIcon to {
            playerConnection.playNext(listOf(song.toMediaItem()))
            onDismiss()
        },
        playlistAddIcon to { showChoosePlaylist = true },
        shareIcon to {
            context.shareLink(songLink(song.id))
            onDismiss()
        },
    )
    LazyColumn {
        item {
            // The first row seeds a YouTubeQueue with the song's endpoint and metadata, and the
            // second appends a one-item list to the queue.
            Material3MenuGroup(
                listOf(
                    Material3MenuItemData(
                        icon = radioIcon,
                        title = startRadioText,
                        description = startRadioDescText,
                        onClick = {
                            playerConnection.playQueue(YouTubeQueue(WatchEndpoint(videoId = song.id), metadata))
                            onDismiss()
                        },
                    ),
                    Material3MenuItemData(
                        icon = addToQueueIcon,
                        title = addToQueueText,
                        description = addToQueueDescText,
                        onClick = {
                            playerConnection.addToQueue(listOf(song.toMediaItem()))
                            onDismiss()
                        },
                    ),
                ),
            )
        }
        item(content = queueSectionSpacer)
        item {
            // Runs deleteEvents for this id inside database.query whether or not stored holds a
            // row.
            Material3MenuGroup(
                listOf(
                    Material3MenuItemData(
                        icon = deleteIcon,
                        title = removeFromHistoryText,
                        onClick = {
                            database.query { deleteEvents(song.id) }
                            onDismiss()
                        },
                    ),
                ),
            )
        }
        item(content = librarySectionSpacer)
        item {
            Material3MenuGroup(
                listOf(
                    when (download) {
                        Download.STATE_COMPLETED -> Material3MenuItemData(
                            icon = offlineIcon,
                            title = removeDownloadText,
                            onClick = { downloadUtil.remove(song.id) },
                        )
                        Download.STATE_DOWNLOADING -> Material3MenuItemData(
                            icon = downloadingIndicator,
                            title = downloadingText,
                            onClick = { downloadUtil.remove(song.id) },
                        )
                        else -> Material3MenuItemData(
                            icon = downloadIcon,
                            title = downloadText,
                            description = downloadDescText,
                            onClick = { downloadUtil.download(metadata) },
                        )
                    },
                ),
            )
        }
        item(content = downloadSectionSpacer)
        // Picks the first artist with a non-null id, so the route never gets a null id. When there
        // is no such artist, the whole group is left out while the item before it stays.
        song.artists.firstOrNull { it.id != null }?.let { artist ->
            item {
                Material3MenuGroup(
                    listOf(
                        Material3MenuItemData(
                            icon = artistIcon,
                            title = viewArtistText,
                            onClick = {
                                navController.navigate("artist/${artist.id}")
                                onDismiss()
                            },
                        ),
                    ),
                )
            }
        }
    }
}
