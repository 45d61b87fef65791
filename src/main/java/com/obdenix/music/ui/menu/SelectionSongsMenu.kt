/*
 * Holds fixed Compose content lambdas: labels, icons, a progress spinner and spacers, each drawing
 * one string or drawable resource. Each is a private top-level val, so one lambda instance lasts
 * for the life of the process and is visible only inside this file. The receiver type of each
 * lambda (RowScope, ColumnScope, LazyItemScope or none) decides which slot parameters it can be
 * passed to, because Kotlin accepts it only where the slot expects that exact function type. None
 * of them take arguments or keep state. Strings and drawables are resolved from resources during
 * composition, so they follow the current locale and theme.
 */
package com.obdenix.music.ui.menu

import androidx.annotation.OptIn
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.offline.Download

import com.obdenix.music.LocalDatabase
import com.obdenix.music.LocalDownloadUtil
import com.obdenix.music.LocalPlayerConnection
import com.obdenix.music.R
import com.obdenix.music.db.entities.Song
import com.obdenix.music.extensions.toMediaItem
import com.obdenix.music.models.MediaMetadata
import com.obdenix.music.models.toMediaMetadata
import com.obdenix.music.playback.queues.ListQueue
import com.obdenix.music.ui.component.Material3MenuGroup
import com.obdenix.music.ui.component.Material3MenuItemData
import java.time.LocalDateTime

/**
 * RowScope is the receiver because Material 3 button content slots take RowScope. The label is the
 * platform string android.R.string.cancel, so the system supplies its translation rather than the
 * app's own resources.
 */
private val cancelTextButton: @Composable (RowScope.() -> Unit) = {
    Text(text = stringResource(android.R.string.cancel))
}

private val okTextButton: @Composable (RowScope.() -> Unit) = {
    Text(text = stringResource(android.R.string.ok))
}

/**
 * The second stringResource argument fills the string's format placeholder with the fixed literal
 * "selection", which is inserted as written and not looked up per locale. The 18.dp horizontal
 * padding indents the text inside the column that hosts it.
 */
private val removeDownloadPlaylistConfirmText: @Composable (ColumnScope.() -> Unit) = {
    Text(
        text = stringResource(R.string.remove_download_playlist_confirm, "selection"),
        modifier = Modifier.padding(horizontal = 18.dp),
        style = MaterialTheme.typography.bodyLarge
    )
}
/**
 * A null contentDescription gives the icon no spoken label, so screen readers depend on the text
 * shown next to it.
 */
private val deleteIconDialog: @Composable (() -> Unit) = {
    Icon(painter = painterResource(R.drawable.delete), contentDescription = null)
}

private val cancelTextButtonDialog: @Composable (RowScope.() -> Unit) = {
    Text(text = stringResource(android.R.string.cancel))
}
private val deleteTextButton: @Composable (RowScope.() -> Unit) = {
    Text(text = stringResource(R.string.delete))
}
/**
 * Drawn at 28.dp instead of Icon's default 24.dp, and tinted onSurfaceVariant instead of the
 * current content color. This makes it larger and more muted than plain icons such as
 * playIconMenu.
 */
private val selectionPlayIcon: @Composable (() -> Unit) = {
    Icon(
        painter = painterResource(R.drawable.play),
        contentDescription = null,
        modifier = Modifier.size(28.dp),
        tint = MaterialTheme.colorScheme.onSurfaceVariant
    )
}

private val selectionShuffleIcon: @Composable (() -> Unit) = {
    Icon(
        painter = painterResource(R.drawable.shuffle),
        contentDescription = null,
        modifier = Modifier.size(28.dp),
        tint = MaterialTheme.colorScheme.onSurfaceVariant
    )
}

private val selectionPlaylistAddIcon: @Composable (() -> Unit) = {
    Icon(
        painter = painterResource(R.drawable.playlist_add),
        contentDescription = null,
        modifier = Modifier.size(28.dp),
        tint = MaterialTheme.colorScheme.onSurfaceVariant
    )
}
private val selectionPlaylistPlayIcon: @Composable (() -> Unit) = {
    Icon(painter = painterResource(R.drawable.playlist_play), contentDescription = null)
}
private val selectionPlayNextText: @Composable (() -> Unit) = {
    Text(text = stringResource(R.string.play_next))
}
private val selectionPlayNextDescText: @Composable (() -> Unit) = {
    Text(text = stringResource(R.string.play_next_desc))
}
private val shuffleIconMenu: @Composable (() -> Unit) = {
    Icon(painter = painterResource(R.drawable.shuffle), contentDescription = null)
}
private val shuffleText: @Composable (() -> Unit) = {
    Text(text = stringResource(R.string.shuffle))
}
private val selectionAddToQueueDescText: @Composable (() -> Unit) = {
    Text(text = stringResource(R.string.add_to_queue_desc))
}
private val selectionQueueMusicIcon: @Composable (() -> Unit) = {
    Icon(painter = painterResource(R.drawable.queue_music), contentDescription = null)
}
private val selectionAddToQueueText: @Composable (() -> Unit) = {
    Text(text = stringResource(R.string.add_to_queue))
}
/**
 * Shows the same add_to_queue_desc string as selectionAddToQueueDescText.
 */
private val addToQueueDescSecondText: @Composable (() -> Unit) = {
    Text(text = stringResource(R.string.add_to_queue_desc))
}
private val playlistAddIconMenu: @Composable (() -> Unit) = {
    Icon(painter = painterResource(R.drawable.playlist_add), contentDescription = null)
}
private val selectionAddToPlaylistText: @Composable (() -> Unit) = {
    Text(text = stringResource(R.string.add_to_playlist))
}
private val selectionAddToPlaylistDescText: @Composable (() -> Unit) = {
    Text(text = stringResource(R.string.add_to_playlist_desc))
}
/**
 * The LazyItemScope receiver fits item-content slots of a lazy list, where this adds a 12.dp
 * vertical gap between items.
 */
private val spacerItem: @Composable (LazyItemScope.() -> Unit) = {
    Spacer(modifier = Modifier.height(12.dp))
}

private val selectionOfflineIcon: @Composable (() -> Unit) = {
    Icon(painter = painterResource(R.drawable.offline), contentDescription = null)
}
private val selectionRemoveDownloadText: @Composable (() -> Unit) = {
    Text(text = stringResource(R.string.remove_download))
}
/**
 * At 24.dp the spinner matches Icon's default size, so it can fill an icon slot without shifting
 * the layout. The 2.dp stroke keeps the ring thin at that size.
 */
private val selectionCircularProgress: @Composable (() -> Unit) = {
    CircularProgressIndicator(
        modifier = Modifier.size(24.dp),
        strokeWidth = 2.dp
    )
}
private val selectionDownloadingText: @Composable (() -> Unit) = {
    Text(text = stringResource(R.string.downloading))
}
private val selectionDownloadIcon: @Composable (() -> Unit) = {
    Icon(painter = painterResource(R.drawable.download), contentDescription = null)
}
private val selectionActionDownloadText: @Composable (() -> Unit) = {
    Text(text = stringResource(R.string.action_download))
}
private val deleteIconMenu: @Composable (() -> Unit) = {
    Icon(painter = painterResource(R.drawable.delete), contentDescription = null)
}
private val deleteText: @Composable (() -> Unit) = {
    Text(text = stringResource(R.string.delete))
}
private val deleteIconUpload: @Composable (() -> Unit) = {
    Icon(painter = painterResource(R.drawable.delete), contentDescription = null)
}
private val deleteUploadedSongsText: @Composable (() -> Unit) = {
    Text(text = stringResource(R.string.delete_uploaded_songs))
}
/**
 * Same text, padding and style as removeDownloadPlaylistConfirmText, including the literal
 * "selection" format argument.
 */
private val removeDownloadPlaylistConfirmTextMenu: @Composable (ColumnScope.() -> Unit) = {
    Text(
        text = stringResource(R.string.remove_download_playlist_confirm, "selection"),
        modifier = Modifier.padding(horizontal = 18.dp),
        style = MaterialTheme.typography.bodyLarge
    )
}
/**
 * Uses the platform cancel string, like cancelTextButton and cancelTextButtonDialog.
 */
private val cancelTextButtonMenu: @Composable (RowScope.() -> Unit) = {
    Text(text = stringResource(android.R.string.cancel))
}

private val okTextButtonMenu: @Composable (RowScope.() -> Unit) = {
    Text(text = stringResource(android.R.string.ok))
}
private val deleteIconConfirm: @Composable (() -> Unit) = {
    Icon(painter = painterResource(R.drawable.delete), contentDescription = null)
}
private val deleteTextConfirm: @Composable (() -> Unit) = {
    Text(text = stringResource(R.string.delete))
}
/**
 * Takes the typography and color of the surrounding slot, because no style is set here.
 */
private val playText: @Composable (() -> Unit) = {
    Text(text = stringResource(R.string.play))
}
private val playIconMenu: @Composable (() -> Unit) = {
    Icon(painter = painterResource(R.drawable.play), contentDescription = null)
}
private val shuffleTextMenu: @Composable (() -> Unit) = {
    Text(text = stringResource(R.string.shuffle))
}

private val shuffleIconConfirm: @Composable (() -> Unit) = {
    Icon(painter = painterResource(R.drawable.shuffle), contentDescription = null)
}

private val addToQueueTextMenu: @Composable (() -> Unit) = {
    Text(text = stringResource(R.string.add_to_queue))
}

private val queueMusicIconMenu: @Composable (() -> Unit) = {
    Icon(painter = painterResource(R.drawable.queue_music), contentDescription = null)
}

private val addToPlaylistTextMenu: @Composable (() -> Unit) = {
    Text(text = stringResource(R.string.add_to_playlist))
}

private val playlistAddIconConfirm: @Composable (() -> Unit) = {
    Icon(painter = painterResource(R.drawable.playlist_add), contentDescription = null)
}
/**
 * Same 12.dp gap as spacerItem, also limited to lazy list item slots.
 */
private val spacerItemMenu: @Composable (LazyItemScope.() -> Unit) = {
    Spacer(modifier = Modifier.height(12.dp))
}
private val likeAllText: @Composable (() -> Unit) = {
    Text(text = stringResource(R.string.like_all))
}
/**
 * The text color is the theme's surface color, so the label only contrasts against a background of
 * a different color. On a plain surface background it would not be visible.
 */
private val removeDownloadTextSurface: @Composable (() -> Unit) = {
    Text(
        text = stringResource(R.string.remove_download),
        color = MaterialTheme.colorScheme.surface,
    )
}
/**
 * Tinted with surface for the same reason as removeDownloadTextSurface, so this icon and that
 * label match when they appear together.
 */
private val offlineIconSurface: @Composable (() -> Unit) = {
    Icon(
        painter = painterResource(R.drawable.offline),
        contentDescription = null,
        tint = MaterialTheme.colorScheme.surface
    )
}
private val downloadingTextMenu: @Composable (() -> Unit) = {
    Text(text = stringResource(R.string.downloading))
}
/**
 * The same spinner as selectionCircularProgress: 24.dp with a 2.dp stroke, sized to stand in for an icon.
 */
private val circularProgressMenu: @Composable (() -> Unit) = {
    CircularProgressIndicator(
        modifier = Modifier.size(24.dp),
        strokeWidth = 2.dp
    )
}
private val actionDownloadTextMenu: @Composable (() -> Unit) = {
    Text(text = stringResource(R.string.action_download))
}
/**
 * Uses Icon's default size and tint, unlike the 28.dp onSurfaceVariant icons such as selectionPlayIcon.
 */
private val downloadIconMenu: @Composable (() -> Unit) = {
    Icon(painter = painterResource(R.drawable.download), contentDescription = null)
}

// The menu of the selected stored songs: play, shuffle or queue them, add them to a playlist, keep them.
@OptIn(UnstableApi::class)
@Composable
fun SelectionSongMenu(
    songSelection: List<Song>,
    onDismiss: () -> Unit,
    clearAction: () -> Unit,
) {
    val playerConnection = LocalPlayerConnection.current ?: return
    val downloadUtil = LocalDownloadUtil.current
    val download = downloadState(songSelection.map { it.id })
    var showChoosePlaylist by remember { mutableStateOf(false) }
    var showRemoveDownload by remember { mutableStateOf(false) }
    // Whatever is done with the selection ends it.
    val done = {
        onDismiss()
        clearAction()
    }

    if (showChoosePlaylist) {
        AddToPlaylistDialog(songSelection.map { it.toMediaMetadata() }) {
            showChoosePlaylist = false
            done()
        }
    }
    if (showRemoveDownload) {
        AlertDialog(
            onDismissRequest = { showRemoveDownload = false },
            text = { Column(content = removeDownloadPlaylistConfirmText) },
            confirmButton = {
                TextButton(onClick = {
                    songSelection.forEach { downloadUtil.remove(it.id) }
                    showRemoveDownload = false
                }, content = okTextButton)
            },
            dismissButton = { TextButton(onClick = { showRemoveDownload = false }, content = cancelTextButton) },
        )
    }

    MenuActionRow(
        selectionPlayIcon to {
            playerConnection.playQueue(ListQueue(items = songSelection.map { it.toMediaItem() }))
            done()
        },
        selectionShuffleIcon to {
            playerConnection.playQueue(ListQueue(items = songSelection.shuffled().map { it.toMediaItem() }))
            done()
        },
        selectionPlaylistAddIcon to { showChoosePlaylist = true },
    )
    LazyColumn {
        item {
            Material3MenuGroup(
                listOf(
                    Material3MenuItemData(
                        icon = selectionPlaylistPlayIcon,
                        title = selectionPlayNextText,
                        description = selectionPlayNextDescText,
                        onClick = {
                            playerConnection.playNext(songSelection.map { it.toMediaItem() })
                            done()
                        },
                    ),
                    Material3MenuItemData(
                        icon = shuffleIconMenu,
                        title = shuffleText,
                        onClick = {
                            playerConnection.playQueue(ListQueue(items = songSelection.shuffled().map { it.toMediaItem() }))
                            done()
                        },
                    ),
                    Material3MenuItemData(
                        icon = selectionQueueMusicIcon,
                        title = selectionAddToQueueText,
                        description = selectionAddToQueueDescText,
                        onClick = {
                            playerConnection.addToQueue(songSelection.map { it.toMediaItem() })
                            done()
                        },
                    ),
                    Material3MenuItemData(
                        icon = playlistAddIconMenu,
                        title = selectionAddToPlaylistText,
                        description = selectionAddToPlaylistDescText,
                        onClick = { showChoosePlaylist = true },
                    ),
                ),
            )
        }
        item(content = spacerItem)
        item {
            Material3MenuGroup(
                listOf(
                    when (download) {
                        Download.STATE_COMPLETED -> Material3MenuItemData(
                            icon = selectionOfflineIcon,
                            title = selectionRemoveDownloadText,
                            onClick = { showRemoveDownload = true },
                        )
                        Download.STATE_DOWNLOADING -> Material3MenuItemData(
                            icon = selectionCircularProgress,
                            title = selectionDownloadingText,
                            onClick = { songSelection.forEach { downloadUtil.remove(it.id) } },
                        )
                        else -> Material3MenuItemData(
                            icon = selectionDownloadIcon,
                            title = selectionActionDownloadText,
                            onClick = { songSelection.forEach { downloadUtil.download(it.toMediaMetadata()) } },
                        )
                    },
                ),
            )
        }
    }
}

// The menu of selected queue or online items: play, shuffle or queue them, add them to a playlist, like them, keep them.
@OptIn(UnstableApi::class)
@Composable
fun SelectionMediaMetadataMenu(
    songSelection: List<MediaMetadata>,
    onDismiss: () -> Unit,
    clearAction: () -> Unit,
) {
    val playerConnection = LocalPlayerConnection.current ?: return
    val database = LocalDatabase.current
    val downloadUtil = LocalDownloadUtil.current
    val download = downloadState(songSelection.map { it.id })
    var showChoosePlaylist by remember { mutableStateOf(false) }
    var showRemoveDownload by remember { mutableStateOf(false) }
    val done = {
        onDismiss()
        clearAction()
    }

    if (showChoosePlaylist) {
        AddToPlaylistDialog(songSelection) {
            showChoosePlaylist = false
            done()
        }
    }
    if (showRemoveDownload) {
        AlertDialog(
            onDismissRequest = { showRemoveDownload = false },
            text = { Column(content = removeDownloadPlaylistConfirmTextMenu) },
            confirmButton = {
                TextButton(onClick = {
                    songSelection.forEach { downloadUtil.remove(it.id) }
                    showRemoveDownload = false
                }, content = okTextButtonMenu)
            },
            dismissButton = { TextButton(onClick = { showRemoveDownload = false }, content = cancelTextButtonMenu) },
        )
    }

    LazyColumn {
        item {
            Material3MenuGroup(
                listOf(
                    Material3MenuItemData(
                        icon = playIconMenu,
                        title = playText,
                        onClick = {
                            playerConnection.playQueue(ListQueue(items = songSelection.map { it.toMediaItem() }))
                            done()
                        },
                    ),
                    Material3MenuItemData(
                        icon = shuffleIconConfirm,
                        title = shuffleTextMenu,
                        onClick = {
                            playerConnection.playQueue(ListQueue(items = songSelection.shuffled().map { it.toMediaItem() }))
                            done()
                        },
                    ),
                    Material3MenuItemData(
                        icon = queueMusicIconMenu,
                        title = addToQueueTextMenu,
                        onClick = {
                            playerConnection.addToQueue(songSelection.map { it.toMediaItem() })
                            done()
                        },
                    ),
                    Material3MenuItemData(
                        icon = playlistAddIconConfirm,
                        title = addToPlaylistTextMenu,
                        onClick = { showChoosePlaylist = true },
                    ),
                ),
            )
        }
        item(content = spacerItemMenu)
        item {
            Material3MenuGroup(
                listOf(
                    Material3MenuItemData(
                        title = likeAllText,
                        onClick = {
                            val now = LocalDateTime.now()
                            database.transaction {
                                songSelection.forEach {
                                    insert(it)
                                    like(it.id, now)
                                }
                            }
                            done()
                        },
                    ),
                ),
            )
        }
        item {
            when (download) {
                Download.STATE_COMPLETED -> Button(onClick = { showRemoveDownload = true }) {
                    offlineIconSurface()
                    removeDownloadTextSurface()
                }
                Download.STATE_DOWNLOADING -> Button(onClick = { songSelection.forEach { downloadUtil.remove(it.id) } }) {
                    circularProgressMenu()
                    downloadingTextMenu()
                }
                else -> Button(onClick = { songSelection.forEach { downloadUtil.download(it) } }) {
                    downloadIconMenu()
                    actionDownloadTextMenu()
                }
            }
        }
    }
}
