/*
 * Shows one song of an artist section as a numbered track row, and plays the song or toggles
 * playback when the row is clicked.
 */
package com.obdenix.music.ui.tv

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

import com.obdenix.innertube.models.SongItem
import com.obdenix.innertube.models.WatchEndpoint
import com.obdenix.music.models.MediaMetadata
import com.obdenix.music.models.toMediaMetadata
import com.obdenix.music.playback.PlayerConnection
import com.obdenix.music.playback.queues.YouTubeQueue

@Composable
internal fun TvSaunaArtistSongRow(
    song: SongItem,
    sectionSongs: List<SongItem>,
    mediaMetadata: State<MediaMetadata?>,
    playerConnection: PlayerConnection,
    isPlaying: State<Boolean>,
) {
    // The number is the song's position in its section counted from one, so the third song shows
    // 3; a song not in the list gets -1 from indexOf and so shows 0. The current flag comes from
    // matching ids, while playing shows only the player's state.
    SaunaDetailTrackRow(
        index = sectionSongs.indexOf(song) + 1,
        title = song.title,
        subtitle = song.artists?.joinToString(" · ") { it.name }.orEmpty(),
        thumbnail = song.thumbnail,
        current = song.id == mediaMetadata.value?.id,
        playing = isPlaying.value,
        onClick = {
            if (song.id == mediaMetadata.value?.id) {
                playerConnection.togglePlayPause()
            } else {
                playerConnection.playQueue(
                    YouTubeQueue(
                        song.endpoint ?: WatchEndpoint(song.id),
                        song.toMediaMetadata(),
                    )
                )
            }
        },
    )
}
