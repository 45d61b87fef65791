/*
 * Renders one row of a lazy track list from its index, marks the row when it is the current track,
 * and starts playback from that track on tap.
 */
package com.obdenix.music.ui.screens

import androidx.compose.runtime.mutableStateOf
import com.obdenix.music.playback.SpotifyTrackResolver
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import com.obdenix.music.models.MediaMetadata
import com.obdenix.music.playback.PlayerConnection
import com.velrabex.spotifywrapper.SpotifyBridge
import com.velrabex.spotifywrapper.SpotifyTrackItem
import kotlinx.coroutines.CoroutineScope

/** Composes one row in the Spotify track list. */
internal class TrackRowItemContent(
    private val items: List<SpotifyTrackItem>,
    private val tracks: List<SpotifyTrackItem>,
    private val bridge: SpotifyBridge,
    private val scope: CoroutineScope,
    private val playerConnection: PlayerConnection,
    private val mediaMetadataState: State<MediaMetadata?>,
    private val isPlayingState: State<Boolean>,
    private val isSearchingYouTube: MutableState<Boolean>,
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(
        itemScope: LazyItemScope,
        index: Int,
    ) {
        val item = items[index]
        // Row numbers are shown 1-based, so index 0 appears as track 1.
        val trackNumber = index + 1
        // Reading the current media id from state here means the highlight updates when playback
        // moves to another track.
        val isCurrentTrack = SpotifyTrackResolver.isCurrent(mediaMetadataState.value?.id, item)
        val isPlaying by isPlayingState

        // When items is the very same list instance as tracks, playback reuses the row index.
        // Otherwise indexOf finds the tapped item in tracks, giving the first equal entry, or -1
        // if the item is absent.
        SpotifyTrackRow(
            index = trackNumber,
            track = item,
            isCurrentlyPlaying = isCurrentTrack,
            isPlaying = isPlaying,
            onPlay = {
                playFromIndex(
                    tracks = mutableStateOf(tracks),
                    bridge = bridge,
                    scope = scope,
                    isSearchingYouTube = isSearchingYouTube,
                    playerConnection = playerConnection,
                    effectiveName = mutableStateOf(""),
                    index = if (items === tracks) index else tracks.indexOf(item),
                )
            },
        )
    }
}
