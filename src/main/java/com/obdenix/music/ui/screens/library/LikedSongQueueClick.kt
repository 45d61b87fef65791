/*
 * Click handler that plays all locally liked songs as one queue titled Library, starting at the
 * clicked song.
 */
package com.obdenix.music.ui.screens.library

import androidx.compose.runtime.State
import com.obdenix.music.db.entities.Song
import com.obdenix.music.extensions.toMediaItem
import com.obdenix.music.playback.PlayerConnection
import com.obdenix.music.playback.queues.ListQueue

class LikedSongQueueClick(
    private val playerConnection: PlayerConnection,
    private val localLikedSongs: State<List<Song>>,
    private val song: Song,
) : () -> Unit {
    override fun invoke() {
        // The liked list is read at click time; the start index comes from matching ids and is -1
        // if the song is no longer in that list.
        playerConnection.playQueue(
            ListQueue(
                title = "Library",
                items = localLikedSongs.value.map { it.toMediaItem() },
                startIndex = localLikedSongs.value.indexOfFirst { it.id == song.id }
            )
        )
    }
}
