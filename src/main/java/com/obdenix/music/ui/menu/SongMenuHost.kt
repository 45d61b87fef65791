// SongMenu; named apart from SongMenu.kt so its compiled lambdas do not clash with ComposableSingletons$SongMenuKt.
package com.obdenix.music.ui.menu

import androidx.annotation.OptIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.offline.Download
import androidx.navigation.NavController
import com.obdenix.innertube.models.WatchEndpoint
import com.obdenix.music.LocalDatabase
import com.obdenix.music.LocalDownloadUtil
import com.obdenix.music.LocalPlayerConnection
import com.obdenix.music.db.entities.Song
import com.obdenix.music.extensions.toMediaItem
import com.obdenix.music.models.toMediaMetadata
import com.obdenix.music.playback.queues.YouTubeQueue
import com.obdenix.music.ui.component.Material3MenuGroup
import com.obdenix.music.ui.component.Material3MenuItemData
import com.obdenix.music.ui.menu.`ComposableSingletons$SongMenuKt` as L
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

// The menu of a stored song: queue it, start its radio, edit, keep or forget it, share it, go to its artist.
@OptIn(UnstableApi::class)
@Composable
fun SongMenu(
    originalSong: Song,
    navController: NavController,
    onDismiss: () -> Unit,
) {
    val context = LocalContext.current
    // Without a player connection the composable returns before remembering any state, so the
    // sheet shows no rows at all.
    val playerConnection = LocalPlayerConnection.current ?: return
    val database = LocalDatabase.current
    val downloadUtil = LocalDownloadUtil.current
    val coroutineScope = rememberCoroutineScope()
    // Watches the stored row for this id so that edits and likes made from this menu show up. It
    // starts from the passed song so the first frame already has data, and it falls back to that
    // song whenever the flow yields null.
    val song = database.song(originalSong.id).collectAsState(initial = originalSong).value ?: originalSong
    // Keyed on song, so the metadata is rebuilt only when the observed song differs from the
    // previous key, not on every recomposition.
    val metadata = remember(song) { song.toMediaMetadata() }
    // Passes a one-element id list; the value is matched against the media3 download states in the
    // download group below.
    val download = downloadState(listOf(song.id))
    var showChoosePlaylist by remember { mutableStateOf(false) }
    var showEdit by remember { mutableStateOf(false) }

    if (showChoosePlaylist) {
        // The dialog gets this one song's metadata, and its callback closes both the dialog and
        // the whole menu.
        AddToPlaylistDialog(listOf(metadata)) {
            showChoosePlaylist = false
            onDismiss()
        }
    }

    if (showEdit) {
        // The draft is remembered inside the if, so it is dropped when the dialog closes and
        // starts again from the current title each time the dialog opens.
        var title by remember { mutableStateOf(song.title) }
        // Confirm writes a copy of the stored song row with only the title replaced, and it is
        // disabled while the draft is blank or whitespace. Neither button calls onDismiss, so the
        // menu stays open after editing.
        AlertDialog(
            onDismissRequest = { showEdit = false },
            icon = L.`lambda$1979795479`,
            title = L.`lambda$1847471734`,
            text = { OutlinedTextField(value = title, onValueChange = { title = it }, singleLine = true) },
            confirmButton = {
                TextButton(
                    onClick = {
                        database.query { update(song.song.copy(title = title)) }
                        showEdit = false
                    },
                    enabled = title.isNotBlank(),
                ) { Text(stringResource(android.R.string.ok)) }
            },
            dismissButton = { TextButton(onClick = { showEdit = false }, content = L.`lambda$975137589`) },
        )
    }

    // Liked is read from the observed row rather than originalSong, so the header reflects what
    // the database currently holds.
    MenuSongHeader(
        title = song.title,
        artists = song.artists.joinToString { it.name },
        liked = song.song.liked,
        onToggleLike = { database.toggleLike(metadata, song.song) },
    )
    // Takes three pairs of content and action: the first opens the edit dialog and the second the
    // playlist dialog, and only the third closes the menu itself, after sharing the link.
    MenuActionRow(
        L.`lambda$_517777381` to { showEdit = true },
        L.`lambda$_1937101412` to { showChoosePlaylist = true },
        L.`lambda$938541853` to {
            context.shareLink(songLink(song.id))
            onDismiss()
        },
    )
    LazyColumn {
        item {
            // The first row starts a YouTubeQueue from the song's watch endpoint and passes its
            // metadata along. Play-next and add-to-queue both wrap the single song as a one-item
            // list, and each row dismisses after handing the work to the player.
            Material3MenuGroup(
                listOf(
                    Material3MenuItemData(
                        icon = L.`lambda$_678906348`,
                        title = L.`lambda$_576429355`,
                        description = L.`lambda$_473952362`,
                        onClick = {
                            playerConnection.playQueue(YouTubeQueue(WatchEndpoint(videoId = song.id), metadata))
                            onDismiss()
                        },
                    ),
                    Material3MenuItemData(
                        icon = L.`lambda$1869043157`,
                        title = L.`lambda$1971520150`,
                        description = L.`lambda$2073997143`,
                        onClick = {
                            playerConnection.playNext(listOf(song.toMediaItem()))
                            onDismiss()
                        },
                    ),
                    Material3MenuItemData(
                        icon = L.`lambda$122025366`,
                        title = L.`lambda$224502359`,
                        description = L.`lambda$326979352`,
                        onClick = {
                            playerConnection.addToQueue(listOf(song.toMediaItem()))
                            onDismiss()
                        },
                    ),
                ),
            )
        }
        item(content = L.`lambda$1238761504`)
        item {
            // The first row runs deleteEvents for this id inside database.query. The second drops
            // the data cached under the song id from the player service's cache. Both close the
            // menu afterwards.
            Material3MenuGroup(
                listOf(
                    Material3MenuItemData(
                        icon = L.`lambda$_893951300`,
                        title = L.`lambda$_1804831043`,
                        onClick = {
                            database.query { deleteEvents(song.id) }
                            onDismiss()
                        },
                    ),
                    Material3MenuItemData(
                        icon = L.`lambda$_1857171206`,
                        title = L.`lambda$1526916347`,
                        onClick = {
                            playerConnection.service.playerCache.removeResource(song.id)
                            onDismiss()
                        },
                    ),
                ),
            )
        }
        item(content = L.`lambda$1258302626`)
        item {
            Material3MenuGroup(
                listOf(
                    when (download) {
                        // Exactly one download row is shown. Completed and in-progress downloads
                        // both offer removal of this id, and any other state value offers a fresh
                        // download built from metadata. None of these rows dismisses the menu.
                        Download.STATE_COMPLETED -> Material3MenuItemData(
                            icon = L.`lambda$_67742123`,
                            title = L.`lambda$566556886`,
                            onClick = { downloadUtil.remove(song.id) },
                        )
                        Download.STATE_DOWNLOADING -> Material3MenuItemData(
                            icon = L.`lambda$_1588512706`,
                            title = L.`lambda$_1912521089`,
                            onClick = { downloadUtil.remove(song.id) },
                        )
                        else -> Material3MenuItemData(
                            icon = L.`lambda$215386590`,
                            title = L.`lambda$792582303`,
                            description = L.`lambda$1369778016`,
                            onClick = { downloadUtil.download(metadata) },
                        )
                    },
                ),
            )
        }
        item(content = L.`lambda$1277843748`)
        // listOfNotNull drops the artist row when the song has no artists; only the first artist
        // is offered, and its id goes straight into the artist route. The refetch is launched on
        // the IO dispatcher in this composable's scope, and the menu is dismissed right after
        // launching it.
        item {
            Material3MenuGroup(
                listOfNotNull(
                    song.artists.firstOrNull()?.let { artist ->
                        Material3MenuItemData(
                            icon = L.`lambda$204761495`,
                            title = L.`lambda$_193951272`,
                            onClick = {
                                navController.navigate("artist/${artist.id}")
                                onDismiss()
                            },
                        )
                    },
                    Material3MenuItemData(
                        title = L.`lambda$1571948115`,
                        description = L.`lambda$1433162708`,
                        onClick = {
                            coroutineScope.launch(Dispatchers.IO) { database.refetch(song.id) }
                            onDismiss()
                        },
                    ),
                ),
            )
        }
    }
}
