/*
 * Renders a TV detail screen for a locally stored playlist as one lazy column: a header, a banner,
 * action buttons, info fields, a contents heading, then one row per song. The playlist and its
 * songs come from the view model, and the current media metadata comes from the player connection.
 * All three are collected as lifecycle-aware state, so the column recomposes when any of them
 * changes. Every play action builds a ListQueue of the songs' media items, titled with the
 * playlist name, and hands it to the player connection. A row whose song is already current
 * toggles play/pause instead.
 */
package com.obdenix.music.ui.tv

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavController
import com.obdenix.music.LocalPlayerAwareWindowInsets
import com.obdenix.music.LocalPlayerConnection
import com.obdenix.music.extensions.toMediaItem
import com.obdenix.music.playback.queues.ListQueue
import com.obdenix.music.viewmodels.LocalPlaylistViewModel
import java.util.Locale

@Composable
fun TvLocalPlaylistScreen(
    navController: NavController,
    viewModel: LocalPlaylistViewModel = hiltViewModel(),
) {
    // Returning early when no player connection is in composition means the screen emits nothing
    // at all, not even the first item.
    val playerConnection = LocalPlayerConnection.current ?: return
    val mediaMetadata by playerConnection.mediaMetadata.collectAsStateWithLifecycle()
    val playlist by viewModel.playlist.collectAsStateWithLifecycle()
    val songs by viewModel.playlistSongs.collectAsStateWithLifecycle()
    val insets = LocalPlayerAwareWindowInsets.current.asPaddingValues()

    // Negative durations are clamped to 0 before summing, so durations 180, -1 and 240 give 420
    // seconds; the banner and the info fields share this total.
    val totalDurationSec = songs.sumOf { it.song.song.duration.coerceAtLeast(0) }

    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(top = TvHeaderHeight + 8.dp, bottom = insets.calculateBottomPadding() + 32.dp),
    ) {
        // Copying the delegated state into a local val lets the null check smart-cast it for the
        // item lambdas below.
        val p = playlist
        // While the playlist is null, only a single item is emitted and the builder returns, so
        // none of the sections below exist.
        if (p == null) {
            item(key = "lp_loading", content = `ComposableSingletons$TvLocalPlaylistKt`.`lambda$_1678418377`)
            return@LazyColumn
        }

        item(key = "lp_head") {
            TvDetailHead(
                headerLabel = "PLAYLIST OBJECT",
                title = p.id.uppercase(Locale.ROOT),
                onBack = { navController.navigateUp() },
            )
        }

        item(key = "lp_banner") {
            TvDetailBanner(
                object_ = {
                    FloppyObject(
                        color = tvColorFor(p.id),
                        artworkUrl = p.playlist.thumbnailUrl,
                        objectCount = songs.size,
                        title = p.playlist.name,
                    )
                },
                altText = p.playlist.name,
                infoParts = listOf("USER SEQUENCE", "${songs.size} OBJECTS / ${tvFmtSec(totalDurationSec)}"),
                source = "LOCAL ARCHIVE",
            )
        }

        item(key = "lp_actions") {
            TvDetailActions(
                actions = listOf(
                    "LOAD DISK" to remember(playerConnection, p, songs) {
                        {
                            playerConnection.playQueue(
                                ListQueue(
                                    title = p.playlist.name,
                                    items = songs.map { it.song.toMediaItem() },
                                )
                            )
                        }
                    },
                    "SHUFFLE" to remember(playerConnection, p, songs) {
                        {
                            playerConnection.playQueue(
                                ListQueue(
                                    title = p.playlist.name,
                                    items = songs.shuffled().map { it.song.toMediaItem() },
                                )
                            )
                        }
                    },
                )
            )
        }

        item(key = "lp_info") {
            TvDetailInfo(
                fields = listOf(
                    "SECTORS" to "${songs.size} USED",
                    "CAPACITY" to "1.44 MB",
                    "WRITE" to if (p.playlist.isEditable) "ENABLED" else "LOCKED",
                    "RUNTIME" to tvFmtSec(totalDurationSec),
                )
            )
        }

        item(key = "lp_contents_head", content = `ComposableSingletons$TvLocalPlaylistKt`.`lambda$1944749370`)

        items(
            items = songs,
            key = { "lp_track_${it.map.id}" },
        ) { ps ->
            TvTrackRow(
                trackNo = songs.indexOf(ps) + 1,
                title = ps.song.song.title,
                artist = ps.song.artists.joinToString(" · ") { it.name },
                length = tvFmtSec(ps.song.song.duration),
                playing = ps.song.song.id == mediaMetadata?.id,
                onClick = {
                    if (ps.song.song.id == mediaMetadata?.id) {
                        // Tapping the song that is already current pauses or resumes it rather
                        // than restarting it.
                        playerConnection.togglePlayPause()
                    } else {
                        // Otherwise the whole playlist is queued in its stored order, starting at
                        // the tapped entry; tapping the third row gives startIndex 2.
                        playerConnection.playQueue(
                            ListQueue(
                                title = p.playlist.name,
                                items = songs.map { it.song.toMediaItem() },
                                startIndex = songs.indexOf(ps),
                            )
                        )
                    }
                },
                modifier = Modifier.padding(horizontal = 16.dp),
            )
        }
    }
}
