/*
 * Draws one row of a lazy song list. It takes an index, looks up the song in items and numbers it
 * by its place in the songs state, so the numbering follows songs even when items differs. The row
 * is marked current when the song id matches the id of the playing media. A click handler built
 * from the song, the connection and the metadata state is attached.
 */
package com.obdenix.music.ui.tv

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import com.obdenix.innertube.models.SongItem
import com.obdenix.music.models.MediaMetadata
import com.obdenix.music.playback.PlayerConnection

class TvSaunaPlaylistSongItem(private val items: List<SongItem>, private val mediaMetadata: State<MediaMetadata?>, private val playerConnection: PlayerConnection, private val songs: State<List<SongItem>>, private val isPlaying: State<Boolean>) :
    @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, it: Int) {
        val song = items[it]
        // One-based; a song missing from songs gets 0 because indexOf returns -1.
        val songNumber = songs.value.indexOf(song) + 1
        // The playing flag is the same for every row, and only current differs from row to row.
        // The click handler is remembered with song, mediaMetadata and playerConnection as keys,
        // so it is rebuilt only when one of them changes.
        SaunaDetailTrackRow(index = songNumber, title = song.title, subtitle = song.artists?.joinToString(" · ") { artist -> artist.name }.orEmpty(), thumbnail = song.thumbnail, current = song.id == mediaMetadata.value?.id, playing = isPlaying.value, onClick = remember(song, mediaMetadata, playerConnection) { TvSaunaArtistSongPlayClick(song, playerConnection, mediaMetadata) })
    }
}
