/*
 * Builds the menu of an album from the library. It shows a title and a row of three actions: play
 * through the album radio queue, shuffle and share. Below come groups to queue the songs or add
 * them to a playlist, to download or remove them, to open the first artist and to refetch song
 * data. The songs come from a database flow that starts empty, so every action works on whatever
 * list has loaded when it is tapped. The playlist action opens a dialog first, and closing that
 * dialog closes the menu too.
 */
package com.obdenix.music.ui.menu

import androidx.annotation.OptIn
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.offline.Download
import androidx.navigation.NavController
import com.obdenix.music.LocalDatabase
import com.obdenix.music.LocalDownloadUtil
import com.obdenix.music.LocalPlayerConnection
import com.obdenix.music.db.entities.Album
import com.obdenix.music.extensions.toMediaItem
import com.obdenix.music.models.toMediaMetadata
import com.obdenix.music.playback.queues.ListQueue
import com.obdenix.music.playback.queues.LocalAlbumRadio
import com.obdenix.music.ui.component.Material3MenuGroup
import com.obdenix.music.ui.component.Material3MenuItemData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

// The menu of a stored album: play or shuffle it, queue it, keep it, share it, go to its artist.
@OptIn(UnstableApi::class)
@Composable
fun AlbumMenu(
    originalAlbum: Album,
    navController: NavController,
    onDismiss: () -> Unit,
) {
    val context = LocalContext.current
    // Without a player connection the menu draws nothing at all.
    val playerConnection = LocalPlayerConnection.current ?: return
    val database = LocalDatabase.current
    val downloadUtil = LocalDownloadUtil.current
    val coroutineScope = rememberCoroutineScope()
    // Null until the database answers, so the song list below is empty until then.
    val albumWithSongs by database.albumWithSongs(originalAlbum.id).collectAsState(initial = null)
    val songs = albumWithSongs?.songs.orEmpty()
    // With no songs the state is STATE_STOPPED, so the download entry is offered.
    val download = downloadState(songs.map { it.id })
    var showChoosePlaylist by remember { mutableStateOf(false) }

    if (showChoosePlaylist) {
        // Both dismissals run, so closing the dialog also closes the menu.
        AddToPlaylistDialog(songs.map { it.toMediaMetadata() }) {
            showChoosePlaylist = false
            onDismiss()
        }
    }

    Text(
        originalAlbum.title,
        style = MaterialTheme.typography.titleMedium,
        modifier = Modifier.fillMaxWidth().padding(horizontal = 20.dp, vertical = 8.dp),
    )
    MenuActionRow(
        playIcon to {
            // Before the album loads this only closes the menu; once it has loaded, playback goes
            // through the album radio queue built from it.
            albumWithSongs?.let { playerConnection.playQueue(LocalAlbumRadio(it)) }
            onDismiss()
        },
        shuffleIcon to {
            // Shuffles a copy of the loaded songs into a plain list queue named after the album.
            playerConnection.playQueue(ListQueue(originalAlbum.title, songs.shuffled().map { it.toMediaItem() }))
            onDismiss()
        },
        albumShareIcon to {
            // The album id goes into a catalogue browse link.
            context.shareLink("https://music.youtube.com/browse/${originalAlbum.id}")
            onDismiss()
        },
    )
    LazyColumn {
        item {
            // Play next and add to queue pass the whole song list in album order; the playlist
            // entry only raises the flag that shows the dialog above.
            Material3MenuGroup(
                listOf(
                    Material3MenuItemData(
                        icon = albumPlaylistPlayIcon,
                        title = playNextText,
                        description = playNextDescText,
                        onClick = {
                            playerConnection.playNext(songs.map { it.toMediaItem() })
                            onDismiss()
                        },
                    ),
                    Material3MenuItemData(
                        icon = albumQueueMusicIcon,
                        title = albumAddToQueueText,
                        description = albumAddToQueueDescText,
                        onClick = {
                            playerConnection.addToQueue(songs.map { it.toMediaItem() })
                            onDismiss()
                        },
                    ),
                    Material3MenuItemData(
                        icon = albumPlaylistAddIcon,
                        title = addToPlaylistText,
                        description = addToPlaylistDescText,
                        onClick = { showChoosePlaylist = true },
                    ),
                ),
            )
        }
        item(content = lazySpacer1)
        item {
            Material3MenuGroup(
                listOf(
                    when (download) {
                        // When every song is downloaded, the entry removes each one.
                        Download.STATE_COMPLETED -> Material3MenuItemData(
                            icon = albumOfflineIcon,
                            title = albumRemoveDownloadText,
                            onClick = { songs.forEach { downloadUtil.remove(it.id) } },
                        )
                        // When any song is queued or loading, the same removal runs for each song,
                        // including those still in progress.
                        Download.STATE_DOWNLOADING -> Material3MenuItemData(
                            icon = circularProgress,
                            title = albumDownloadingText,
                            onClick = { songs.forEach { downloadUtil.remove(it.id) } },
                        )
                        else -> Material3MenuItemData(
                            icon = albumDownloadIcon,
                            title = actionDownloadText,
                            description = albumDownloadDescText,
                            onClick = { songs.forEach { downloadUtil.download(it.toMediaMetadata()) } },
                        )
                    },
                ),
            )
        }
        item(content = lazySpacer3)
        item {
            // The artist entry appears only when the loaded album has an artist, and then only for
            // the first one. Refetch runs song by song on the IO dispatcher in this screen's
            // coroutine scope, and the menu closes without waiting for it.
            Material3MenuGroup(
                listOfNotNull(
                    albumWithSongs?.artists?.firstOrNull()?.let { artist ->
                        Material3MenuItemData(
                            icon = albumArtistIcon,
                            title = albumViewArtistText,
                            onClick = {
                                navController.navigate("artist/${artist.id}")
                                onDismiss()
                            },
                        )
                    },
                    Material3MenuItemData(
                        title = refetchText,
                        description = refetchDescText,
                        onClick = {
                            coroutineScope.launch(Dispatchers.IO) { songs.forEach { database.refetch(it.id) } }
                            onDismiss()
                        },
                    ),
                ),
            )
        }
    }
}
