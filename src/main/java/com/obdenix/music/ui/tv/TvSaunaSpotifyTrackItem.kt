/*
 * Draws one row of a lazy Spotify track list. It takes a track from items by index and numbers it
 * by its place in the tracks state. It asks SpotifyTrackResolver whether the track matches the
 * current media id. The click action is a PlayAlbumTrackAction, which queues tracks from that
 * track onward under the album title.
 */
package com.obdenix.music.ui.tv

import com.obdenix.music.playback.SpotifyTrackResolver
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import com.obdenix.music.models.MediaMetadata
import com.velrabex.spotifywrapper.SpotifyTrackItem

/**
 * items sets which tracks are drawn. tracks stays a MutableState so the play action can read the
 * latest list when clicked.
 */
class TvSaunaSpotifyTrackItem(
    private val items: List<SpotifyTrackItem>,
    private val player: TvSpotifyQueuePlayer,
    private val albumTitle: String,
    private val tracks: MutableState<List<SpotifyTrackItem>>,
    private val mediaMetadata: State<MediaMetadata?>,
    private val isPlaying: State<Boolean>,
) :
    @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, it: Int) {
        val track = items[it]
        // One-based, so the first track shows 1; a track missing from `tracks` shows 0.
        val number = tracks.value.indexOf(track) + 1
        // tracks is not a key of the remembered action because the action keeps the state object
        // itself and reads its value only when invoked.
        SaunaDetailTrackRow(index = number, title = track.title, subtitle = track.artist, thumbnail = track.imageUrl, current = SpotifyTrackResolver.isCurrent(mediaMetadata.value?.id, track), playing = isPlaying.value, onClick = remember(player, track, albumTitle) { PlayAlbumTrackAction(player, track, albumTitle, tracks) })
    }
}
