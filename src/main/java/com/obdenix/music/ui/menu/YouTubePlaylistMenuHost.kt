// YouTubePlaylistMenu; named apart from YouTubePlaylistMenu.kt so its compiled lambdas do not clash with ComposableSingletons$YouTubePlaylistMenuKt.
package com.obdenix.music.ui.menu

import androidx.annotation.OptIn
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.offline.Download
import com.obdenix.innertube.models.PlaylistItem
import com.obdenix.innertube.models.SongItem
import com.obdenix.innertube.models.WatchEndpoint
import com.obdenix.music.LocalDownloadUtil
import com.obdenix.music.LocalPlayerConnection
import com.obdenix.music.extensions.toMediaItem
import com.obdenix.music.models.toMediaMetadata
import com.obdenix.music.playback.queues.YouTubeQueue
import com.obdenix.music.ui.component.Material3MenuGroup
import com.obdenix.music.ui.component.Material3MenuItemData
import com.obdenix.music.ui.menu.`ComposableSingletons$YouTubePlaylistMenuKt` as L

// The menu of an online playlist with its loaded [songs]: play, shuffle or radio it, queue it, keep it, share it.
@OptIn(UnstableApi::class)
@Composable
fun YouTubePlaylistMenu(
    playlist: PlaylistItem,
    songs: List<SongItem>,
    onDismiss: () -> Unit,
) {
    val context = LocalContext.current
    // Returns before any state is remembered when there is no player connection, which leaves the
    // sheet empty.
    val playerConnection = LocalPlayerConnection.current ?: return
    val downloadUtil = LocalDownloadUtil.current
    // Every loaded song id goes into one call, so a single value decides which download row the
    // whole playlist gets below.
    val download = downloadState(songs.map { it.id })
    var showChoosePlaylist by remember { mutableStateOf(false) }

    if (showChoosePlaylist) {
        // Converts all loaded songs to metadata for the dialog, and closing the dialog also
        // dismisses the menu.
        AddToPlaylistDialog(songs.map { it.toMediaMetadata() }) {
            showChoosePlaylist = false
            onDismiss()
        }
    }

    // The playlist gets a plain title line in place of the song header the song menus use.
    Text(
        playlist.title,
        style = MaterialTheme.typography.titleMedium,
        modifier = Modifier.fillMaxWidth().padding(horizontal = 20.dp, vertical = 8.dp),
    )
    MenuActionRow(
        L.`lambda$1083081581` to {
            // Play and shuffle build the queue from the playlist id alone, so they do not depend
            // on which songs are loaded. Shuffle differs only by the "shuffle" params string on
            // the same endpoint.
            playerConnection.playQueue(YouTubeQueue(WatchEndpoint(playlistId = playlist.id)))
            onDismiss()
        },
        L.`lambda$-1546986268` to {
            playerConnection.playQueue(YouTubeQueue(WatchEndpoint(playlistId = playlist.id, params = "shuffle")))
            onDismiss()
        },
        // A radio from the playlist's first song.
        L.`lambda$-1168186559` to {
            // If songs is empty, nothing plays, yet the menu still closes.
            songs.firstOrNull()?.let { playerConnection.playQueue(YouTubeQueue(WatchEndpoint(videoId = it.id), it.toMediaMetadata())) }
            onDismiss()
        },
    )
    LazyColumn {
        item {
            // Play-next and add-to-queue hand over only the loaded songs, as media items in list
            // order. The add-to-playlist row opens the dialog instead of dismissing.
            Material3MenuGroup(
                listOf(
                    Material3MenuItemData(
                        icon = L.`lambda$-436320811`,
                        title = L.`lambda$-812154282`,
                        description = L.`lambda$-1187987753`,
                        onClick = {
                            playerConnection.playNext(songs.map { it.toMediaItem() })
                            onDismiss()
                        },
                    ),
                    Material3MenuItemData(
                        icon = L.`lambda$786281814`,
                        title = L.`lambda$410448343`,
                        description = L.`lambda$34614872`,
                        onClick = {
                            playerConnection.addToQueue(songs.map { it.toMediaItem() })
                            onDismiss()
                        },
                    ),
                    Material3MenuItemData(
                        icon = L.`lambda$1994744508`,
                        title = L.`lambda$-1205396355`,
                        description = L.`lambda$-110569922`,
                        onClick = { showChoosePlaylist = true },
                    ),
                ),
            )
        }
        item(content = L.`lambda$1199668322`)
        item {
            // The group holds two rows: the download row picked by the when below, and a share
            // row. The share row builds its web address from the playlist id alone and sends it
            // through shareLink before the menu closes.
            Material3MenuGroup(
                listOf(
                    when (download) {
                        // Completed and in-progress states both remove each loaded song id in
                        // turn, and any other value downloads each song from its own metadata.
                        // With three loaded songs, the chosen row makes three calls. These rows
                        // leave the menu open.
                        Download.STATE_COMPLETED -> Material3MenuItemData(
                            icon = L.`lambda$-1049343475`,
                            title = L.`lambda$-1183047538`,
                            onClick = { songs.forEach { downloadUtil.remove(it.id) } },
                        )
                        Download.STATE_DOWNLOADING -> Material3MenuItemData(
                            icon = L.`lambda$557940726`,
                            title = L.`lambda$917355063`,
                            onClick = { songs.forEach { downloadUtil.remove(it.id) } },
                        )
                        else -> Material3MenuItemData(
                            icon = L.`lambda$1522225558`,
                            title = L.`lambda$874042455`,
                            description = L.`lambda$225859352`,
                            onClick = { songs.forEach { downloadUtil.download(it.toMediaMetadata()) } },
                        )
                    },
                    Material3MenuItemData(
                        icon = L.`lambda$1003799993`,
                        title = L.`lambda$-1061280070`,
                        description = L.`lambda$1168607163`,
                        onClick = {
                            context.shareLink("https://music.youtube.com/playlist?list=${playlist.id}")
                            onDismiss()
                        },
                    ),
                ),
            )
        }
    }
}
