/*
 * Builds the menu for one song, opened from the player or from a queue. It has a header with
 * title, artists and a like toggle, a row of three actions, and groups to queue, download, remove,
 * navigate, refetch or show details. PlayerMenu only adapts the player's state: it draws nothing
 * without a song and collapses the player sheet on navigation when asked. QueueMenu reads the
 * song's stored row to fill in its album, artists and liked state. Most actions close the menu
 * through onDismiss once they run.
 */
package com.obdenix.music.ui.menu

import androidx.annotation.OptIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext
import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.offline.Download
import androidx.navigation.NavController
import com.obdenix.innertube.models.WatchEndpoint
import com.obdenix.music.LocalDatabase
import com.obdenix.music.LocalDownloadUtil
import com.obdenix.music.LocalNavController
import com.obdenix.music.LocalPlayerConnection
import com.obdenix.music.extensions.toMediaItem
import com.obdenix.music.models.MediaMetadata
import com.obdenix.music.models.toMediaMetadata
import com.obdenix.music.playback.queues.YouTubeQueue
import com.obdenix.music.ui.component.BottomSheetState
import com.obdenix.music.ui.component.Material3MenuGroup
import com.obdenix.music.ui.component.Material3MenuItemData
import com.obdenix.music.ui.menu.QueueMenuComposableSingletons as L
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

// The menu of the playing song, from the player; with [collapsePlayer] the player sheet closes when a page opens.
@Composable
fun PlayerMenu(
    mediaMetadata: MediaMetadata?,
    state: BottomSheetState,
    collapsePlayer: Boolean,
    onShowDetailsDialog: () -> Unit,
    onDismiss: () -> Unit,
) {
    // No song means no menu.
    mediaMetadata ?: return
    // Navigation entries call onNavigate before onDismiss, so the sheet collapses only when
    // collapsePlayer is set and a page actually opens.
    QueueMenu(
        mediaMetadata = mediaMetadata,
        navController = LocalNavController.current,
        onShowDetailsDialog = onShowDetailsDialog,
        onNavigate = { if (collapsePlayer) state.collapse() },
        onDismiss = onDismiss,
    )
}

// The menu of a song in the queue: radio, playlist, share, queue it again, keep it, go to its artist or album.
@OptIn(UnstableApi::class)
@Composable
fun QueueMenu(
    mediaMetadata: MediaMetadata,
    navController: NavController,
    onShowDetailsDialog: () -> Unit,
    onNavigate: () -> Unit = {},
    onDismiss: () -> Unit,
) {
    val context = LocalContext.current
    val playerConnection = LocalPlayerConnection.current ?: return
    val database = LocalDatabase.current
    val downloadUtil = LocalDownloadUtil.current
    val coroutineScope = rememberCoroutineScope()
    // Null until the database answers, and it stays null for a song that is not stored.
    val stored by database.song(mediaMetadata.id).collectAsState(initial = null)
    // The stored row knows the song's album and artists when the queue item does not.
    val metadata = stored?.toMediaMetadata()?.takeIf { mediaMetadata.album == null } ?: mediaMetadata
    // One id, so the state is this song's own: completed, in progress, or anything else.
    val download = downloadState(listOf(metadata.id))
    var showChoosePlaylist by remember { mutableStateOf(false) }

    if (showChoosePlaylist) {
        // Closing the dialog, after a pick or a cancel, also closes the menu.
        AddToPlaylistDialog(listOf(metadata)) {
            showChoosePlaylist = false
            onDismiss()
        }
    }

    // Liked only when the stored row says so. The toggle passes that row, or null, in which case
    // toggleLike builds the row from the metadata.
    MenuSongHeader(
        title = metadata.title,
        artists = metadata.artists.joinToString { it.name },
        liked = stored?.song?.liked == true,
        onToggleLike = { database.toggleLike(metadata, stored?.song) },
    )
    // The second action only shows the playlist dialog and leaves the menu open until that dialog
    // closes.
    MenuActionRow(
        L.lambda1 to {
            // Starts a queue from the song's watch endpoint, seeded with the metadata already
            // known.
            playerConnection.playQueue(YouTubeQueue(WatchEndpoint(videoId = metadata.id), metadata))
            onDismiss()
        },
        L.lambda2 to { showChoosePlaylist = true },
        L.lambda3 to {
            // Shares the song's watch link from songLink.
            context.shareLink(songLink(metadata.id))
            onDismiss()
        },
    )
    LazyColumn {
        item {
            // Both entries wrap the one song in a list, the form that playNext and addToQueue
            // take.
            Material3MenuGroup(
                listOf(
                    Material3MenuItemData(
                        icon = L.lambda4,
                        title = L.lambda5,
                        description = L.lambda6,
                        onClick = {
                            playerConnection.playNext(listOf(metadata.toMediaItem()))
                            onDismiss()
                        },
                    ),
                    Material3MenuItemData(
                        icon = L.lambda7,
                        title = L.lambda8,
                        description = L.lambda9,
                        onClick = {
                            playerConnection.addToQueue(listOf(metadata.toMediaItem()))
                            onDismiss()
                        },
                    ),
                ),
            )
        }
        item(content = L.lambda10)
        item {
            Material3MenuGroup(
                listOf(
                    when (download) {
                        // The download entries leave the menu open, unlike the entries in the
                        // other groups.
                        Download.STATE_COMPLETED -> Material3MenuItemData(
                            icon = L.lambda11,
                            title = L.lambda12,
                            onClick = { downloadUtil.remove(metadata.id) },
                        )
                        // While the song is queued or loading, tapping removes the download too.
                        Download.STATE_DOWNLOADING -> Material3MenuItemData(
                            icon = L.lambda14,
                            title = L.lambda13,
                            onClick = { downloadUtil.remove(metadata.id) },
                        )
                        else -> Material3MenuItemData(
                            icon = L.lambda17,
                            title = L.lambda15,
                            description = L.lambda16,
                            onClick = { downloadUtil.download(metadata) },
                        )
                    },
                ),
            )
        }
        item(content = L.lambda18)
        item {
            // The artist entry uses the first artist that has an id and is left out when none has
            // one; the album entry appears only when the metadata carries an album.
            Material3MenuGroup(
                listOfNotNull(
                    metadata.artists.firstOrNull { it.id != null }?.let { artist ->
                        Material3MenuItemData(
                            icon = L.lambda20,
                            title = L.lambda19,
                            onClick = {
                                navController.navigate("artist/${artist.id}")
                                onNavigate()
                                onDismiss()
                            },
                        )
                    },
                    metadata.album?.let { album ->
                        Material3MenuItemData(
                            icon = L.lambda22,
                            title = L.lambda21,
                            onClick = {
                                navController.navigate("album/${album.id}")
                                onNavigate()
                                onDismiss()
                            },
                        )
                    },
                ),
            )
        }
        item(content = L.lambda23)
        item {
            // Refetch runs on the IO dispatcher in this composable's coroutine scope, and the menu
            // closes without waiting. The details entry asks the caller to show its dialog, then
            // closes the menu.
            Material3MenuGroup(
                listOf(
                    Material3MenuItemData(
                        title = L.lambda24,
                        description = L.lambda25,
                        onClick = {
                            coroutineScope.launch(Dispatchers.IO) { database.refetch(metadata.id) }
                            onDismiss()
                        },
                    ),
                    Material3MenuItemData(
                        icon = L.lambda26,
                        title = L.lambda27,
                        description = L.lambda28,
                        onClick = {
                            onShowDetailsDialog()
                            onDismiss()
                        },
                    ),
                ),
            )
        }
    }
}
