/*
 * Renders one album track row for a lazy list from its index: the item is a Song, numbered by its
 * place in album.songs, credited with artist names joined by a middle dot, and marked current when
 * its id equals the playing media id.
 */
package com.obdenix.music.ui.tv

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import com.obdenix.music.db.entities.AlbumWithSongs
import com.obdenix.music.db.entities.Song
import com.obdenix.music.models.MediaMetadata
import com.obdenix.music.playback.PlayerConnection

class TvSaunaAlbumItemContent(private val items: List<Any>,
  private val album: AlbumWithSongs,
  private val mediaMetadataDelegate: State<MediaMetadata?>,
  private val playerConnection: PlayerConnection, private val isPlayingDelegate: State<Boolean>) :
    @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        val song = items[index] as Song
        // The number is 1-based: position 0 in album.songs shows as 1, and a song missing from
        // album.songs shows as 0.
        SaunaDetailTrackRow(
            album.songs.indexOf(song) + 1,
            song.song.title,
            song.artists.joinToString(separator = " · ",
                transform = TvSaunaAlbumArtistNames),
            song.song.thumbnailUrl,
            song.id == mediaMetadataDelegate.value?.id,
            isPlayingDelegate.value,
            remember(song,
                mediaMetadataDelegate,
                playerConnection,
                album) {
                // The remember call is keyed on the State object rather than its value, so the
                // handler is kept across recompositions and reads the current id only when
                // clicked.
                TvSaunaAlbumSongClick(song = song,
                    playerConnection = playerConnection,
                    album = album,
                    mediaMetadata = mediaMetadataDelegate)
            },
        )
    }
}
