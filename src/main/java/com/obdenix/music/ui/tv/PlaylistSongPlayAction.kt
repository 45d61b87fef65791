/*
 * Click action for a song row that compares the song's id with the current media's id. On a match
 * it toggles play and pause; otherwise it starts a new YouTube queue from that song.
 */
package com.obdenix.music.ui.tv

import androidx.compose.runtime.State

import com.obdenix.innertube.models.SongItem
import com.obdenix.innertube.models.WatchEndpoint
import com.obdenix.music.models.MediaMetadata
import com.obdenix.music.models.toMediaMetadata
import com.obdenix.music.playback.PlayerConnection
import com.obdenix.music.playback.queues.YouTubeQueue

private class PlaylistSongPlayAction(
    private val song: SongItem,
    private val playerConnection: PlayerConnection,
    private val mediaMetadata: State<MediaMetadata?>,
) : () -> Unit {
    override fun invoke() {
        if (song.id == mediaMetadata.value?.id) {
            playerConnection.togglePlayPause()
        } else {
            // Starts a fresh queue seeded with this song's metadata; a song without its own
            // endpoint gets a plain watch endpoint built from its id.
            playerConnection.playQueue(
                YouTubeQueue(
                    song.endpoint ?: WatchEndpoint(song.id),
                    song.toMediaMetadata(),
                )
            )
        }
    }
}
