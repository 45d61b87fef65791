/*
 * Renders one playlist track row for a lazy-list index. The row is marked as playing when its song
 * matches the current media, and its click runs a remembered TvPlaylistSongAction built from the
 * same states.
 */
package com.obdenix.music.ui.tv

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.obdenix.innertube.models.PlaylistItem
import com.obdenix.innertube.models.SongItem
import com.obdenix.music.models.MediaMetadata
import com.obdenix.music.playback.PlayerConnection
import com.obdenix.music.viewmodels.OnlinePlaylistViewModel

class TvPlaylistItemContent(val items: List<Any?>, val mediaMetadata: State<MediaMetadata?>, val playerConnection: PlayerConnection, val pl: PlaylistItem, val songs: State<List<SongItem>>, val viewModel: OnlinePlaylistViewModel) {
    /** Renders one numbered track row of the playlist. */
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // Every item at a rendered index must be a SongItem, otherwise this cast throws.
        val song = items[index] as SongItem
        // Track numbers are one-based: index 0 gives 1, and a song that is absent from songs gives
        // 0.
        val idx = songs.value.indexOf(song) + 1
        val active = song.id == mediaMetadata.value?.id
        TvTrackRow(
            trackNo = idx,
            title = song.title,
            artist = song.artists?.joinToString(" · ") { it.name } ?: "",
            length = tvFmtSec(song.duration ?: 0),
            onClick = remember(song, mediaMetadata, playerConnection, pl, songs, viewModel) {
                // The keys are the State objects themselves, not their values, so the action
                // survives recomposition and reads current values when clicked.
                TvPlaylistSongAction(song, playerConnection, pl, viewModel, mediaMetadata, songs)
            },
            modifier = Modifier.padding(horizontal = 16.dp),
            playing = active,
        )
    }
}
