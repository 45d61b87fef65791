/*
 * Click handler for an album track. If the song is already the current media, it toggles play and
 * pause. Otherwise it starts an album radio queue at that song's position.
 */
package com.obdenix.music.ui.tv

import androidx.compose.runtime.State
import com.obdenix.music.db.entities.AlbumWithSongs
import com.obdenix.music.db.entities.Song
import com.obdenix.music.models.MediaMetadata
import com.obdenix.music.playback.PlayerConnection
import com.obdenix.music.playback.queues.LocalAlbumRadio

internal class TvSaunaAlbumSongClick(
    private val song: Song,
    private val playerConnection: PlayerConnection,
    private val album: AlbumWithSongs,
    private val mediaMetadata: State<MediaMetadata?>,
) : () -> Unit {
    override fun invoke() {
        if (song.id == mediaMetadata.value?.id) {
            playerConnection.togglePlayPause()
        } else {
            // The start position is the song's index in album.songs, so the third song starts at
            // 2.
            playerConnection.playQueue(
                LocalAlbumRadio(album, album.songs.indexOf(song)),
            )
        }
    }
}
