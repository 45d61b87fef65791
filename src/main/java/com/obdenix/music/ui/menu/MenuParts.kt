/*
 * Holds the shared pieces of the song and album menus: a header with a like toggle, a row of icon
 * actions, and a dialog that adds songs to a playlist. It also has database, sharing and download
 * helpers. The menus compose these pieces and pass in their own callbacks. The helpers reach the
 * database and download utility through composition locals or as receivers. downloadState turns
 * the per-song download map into one of three Download states, which the menus switch on to pick
 * their download entry.
 */
package com.obdenix.music.ui.menu

import android.content.Context
import android.content.Intent
import androidx.annotation.OptIn
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.offline.Download
import com.obdenix.innertube.YouTube
import com.obdenix.innertube.models.WatchEndpoint
import com.obdenix.music.LocalDatabase
import com.obdenix.music.LocalDownloadUtil
import com.obdenix.music.R
import com.obdenix.music.db.MusicDatabase
import com.obdenix.music.db.entities.PlaylistEntity
import com.obdenix.music.db.entities.SongEntity
import com.obdenix.music.models.MediaMetadata
import kotlinx.coroutines.flow.first

// The song a menu is for, with its like toggle.
@Composable
internal fun MenuSongHeader(
    title: String,
    artists: String,
    liked: Boolean,
    onToggleLike: () -> Unit,
) {
    Row(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 20.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The weighted column takes the width left after the button, so long titles end in an
        // ellipsis and never push the like button out.
        Column(Modifier.weight(1f)) {
            Text(title, style = MaterialTheme.typography.titleMedium, maxLines = 1, overflow = TextOverflow.Ellipsis)
            Text(artists, style = MaterialTheme.typography.bodyMedium, maxLines = 1, overflow = TextOverflow.Ellipsis)
        }
        IconButton(onClick = onToggleLike) {
            // A liked song shows the filled icon in the error colour; otherwise the outline icon
            // shows in the muted colour.
            Icon(
                painterResource(if (liked) R.drawable.favorite else R.drawable.favorite_border),
                contentDescription = stringResource(R.string.like),
                tint = if (liked) MaterialTheme.colorScheme.error else MaterialTheme.colorScheme.onSurfaceVariant,
            )
        }
    }
}

// The large icon buttons at the head of a menu: each icon with what it does.
@Composable
internal fun MenuActionRow(vararg actions: Pair<@Composable () -> Unit, () -> Unit>) {
    Row(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 4.dp),
        horizontalArrangement = Arrangement.SpaceEvenly,
    ) {
        // Icons render in the order given, spaced evenly across the full width.
        actions.forEach { (icon, onClick) -> IconButton(onClick = onClick, content = icon) }
    }
}

// A new playlist by name, then the editable playlists; a pick stores the songs and appends them to it.
@Composable
internal fun AddToPlaylistDialog(
    songs: List<MediaMetadata>,
    onDismiss: () -> Unit,
) {
    val database = LocalDatabase.current
    // Starts empty, so only the new-playlist row shows until the playlists load.
    val playlists by database.playlistEntities().collectAsState(initial = emptyList())
    var newName by remember { mutableStateOf("") }
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(stringResource(R.string.add_to_playlist)) },
        text = {
            LazyColumn {
                item {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        OutlinedTextField(newName, { newName = it }, Modifier.weight(1f), singleLine = true)
                        // A blank name makes no playlist.
                        TextButton(onClick = {
                            val playlist = PlaylistEntity(name = newName.trim())
                            database.transaction {
                                // The playlist row and the songs are written before
                                // addSongsToPlaylist links the song ids to the playlist's id, all
                                // inside one transaction block.
                                insert(playlist)
                                songs.forEach { insert(it) }
                                addSongsToPlaylist(playlist.id, songs.map { it.id })
                            }
                            onDismiss()
                        }, enabled = newName.isNotBlank()) { Text(stringResource(R.string.create)) }
                    }
                }
                // Only editable playlists can be picked; the key ties each row to its playlist id
                // as the list changes.
                items(playlists.filter { it.isEditable }, key = { it.id }) { playlist ->
                    Text(
                        playlist.name,
                        modifier = Modifier.fillMaxWidth().clickable {
                            database.transaction {
                                // The songs are inserted first, as in the create path, then linked
                                // to the picked playlist.
                                songs.forEach { insert(it) }
                                addSongsToPlaylist(playlist.id, songs.map { it.id })
                            }
                            // Each pick closes the dialog itself, since confirmButton is empty.
                            onDismiss()
                        }.padding(vertical = 12.dp),
                    )
                }
            }
        },
        confirmButton = {},
        dismissButton = { TextButton(onClick = onDismiss) { Text(stringResource(android.R.string.cancel)) } },
    )
}

// Likes an unliked song, unlikes a liked one; an online song is stored first.
internal fun MusicDatabase.toggleLike(metadata: MediaMetadata, stored: SongEntity?) = query {
    insert(metadata)
    // Example: an online song with no stored row is toggled from the entity built from its
    // metadata. A stored song is toggled from its stored row, so that row's current liked flag
    // decides the result.
    update((stored ?: metadata.toSongEntity()).toggleLike())
}

// Opens the system share sheet for a link.
internal fun Context.shareLink(url: String) {
    val send = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, url)
    // The chooser has no title; FLAG_ACTIVITY_NEW_TASK lets this start from a context that is not
    // an activity.
    startActivity(Intent.createChooser(send, null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
}

// Takes the catalogue's current title, length and artwork into the stored song (off the main thread).
internal suspend fun MusicDatabase.refetch(songId: String) {
    // Returns without a change when the request fails or gives no item with this id; the next line
    // does the same when the song is not stored.
    val fresh = YouTube.next(WatchEndpoint(videoId = songId)).getOrNull()?.items?.firstOrNull { it.id == songId } ?: return
    val stored = song(songId).first()?.song ?: return
    // The title is always replaced; a missing duration or an empty thumbnail keeps the stored
    // value.
    update(stored.copy(title = fresh.title, duration = fresh.duration ?: stored.duration, thumbnailUrl = fresh.thumbnail.ifEmpty { stored.thumbnailUrl }))
}

/**
 * The watch link shared for a single song.
 */
internal fun songLink(id: String) = "https://music.youtube.com/watch?v=$id"

/**
 * Where the songs stand: STATE_COMPLETED when all are downloaded, STATE_DOWNLOADING while any is
 * queued or loading, else STATE_STOPPED (nothing to remove).
 */
@OptIn(UnstableApi::class)
@Composable
internal fun downloadState(ids: List<String>): Int {
    // Collected as state, so the menus recompose whenever the download map changes.
    val downloads by LocalDownloadUtil.current.downloads.collectAsState()
    return when {
        // Example: ids a and b, with a completed and b queued, give STATE_DOWNLOADING. With a
        // completed and b unknown they give STATE_STOPPED. An empty list gives STATE_STOPPED.
        ids.isNotEmpty() && ids.all { downloads[it]?.state == Download.STATE_COMPLETED } -> Download.STATE_COMPLETED
        // Other states, such as failed or removing, fall through to STATE_STOPPED.
        ids.any { downloads[it]?.state == Download.STATE_QUEUED || downloads[it]?.state == Download.STATE_DOWNLOADING } -> Download.STATE_DOWNLOADING
        else -> Download.STATE_STOPPED
    }
}
