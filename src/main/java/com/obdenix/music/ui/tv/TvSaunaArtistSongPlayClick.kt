/*
 * Click handler for a song on an artist page. If the song is already the current media, it toggles
 * play and pause. Otherwise it plays a YouTube queue seeded with the song's own metadata.
 */
package com.obdenix.music.ui.tv

import androidx.compose.runtime.State
import com.obdenix.innertube.models.SongItem
import com.obdenix.innertube.models.WatchEndpoint
import com.obdenix.music.models.MediaMetadata
import com.obdenix.music.models.toMediaMetadata
import com.obdenix.music.playback.PlayerConnection
import com.obdenix.music.playback.queues.YouTubeQueue

internal class TvSaunaArtistSongPlayClick(
    private val song: SongItem,
    private val playerConnection: PlayerConnection,
    private val mediaMetadata: State<MediaMetadata?>,
) : () -> Unit {
    override fun invoke() {
        if (song.id == mediaMetadata.value?.id) {
            playerConnection.togglePlayPause()
        } else {
            playerConnection.playQueue(
                YouTubeQueue(
                    song.endpoint ?: WatchEndpoint(song.id),
                    song.toMediaMetadata(),
                ),
            )
        }
    }
}
