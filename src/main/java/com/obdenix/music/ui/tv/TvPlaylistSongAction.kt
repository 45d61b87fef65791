/*
 * Click action for a playlist song row. Clicking the song that is already current toggles play and
 * pause, and clicking any other song replaces the queue with the playlist.
 */
package com.obdenix.music.ui.tv

import androidx.compose.runtime.State
import com.obdenix.innertube.models.PlaylistItem
import com.obdenix.innertube.models.SongItem
import com.obdenix.music.models.MediaMetadata
import com.obdenix.music.playback.PlayerConnection
import com.obdenix.music.playback.queues.YouTubePlaylistQueue
import com.obdenix.music.viewmodels.OnlinePlaylistViewModel

internal class TvPlaylistSongAction(val song: SongItem, val playerConnection: PlayerConnection, val pl: PlaylistItem, val viewModel: OnlinePlaylistViewModel, val mediaMetadata: State<MediaMetadata?>, val songs: State<List<SongItem>>) : Function0<Unit> {
    /** Toggles playback for the current song, otherwise starts the playlist at this song. */
    override fun invoke() {
        // Compared at click time through State.value, so it reflects the track that is current
        // now.
        if (song.id == mediaMetadata.value?.id) {
            playerConnection.togglePlayPause()
        } else {
            // The starting index is the song's position in the current songs list, and it is
            // passed along with the view model's continuation.
            playerConnection.playQueue(
                YouTubePlaylistQueue(
                    pl.id,
                    pl.title,
                    songs.value,
                    viewModel.continuation,
                    songs.value.indexOf(song)
                )
            )
        }
    }
}
