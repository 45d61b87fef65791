/*
 * Renders one row of an album track list. It checks whether the row's track matches the player's
 * current media id. It also attaches a cached callback that starts playback from the row's index.
 * The row receives its display number, the track and two playing flags. The caller's state holders
 * are passed into the callback.
 */
package com.obdenix.music.ui.screens

import com.obdenix.music.playback.SpotifyTrackResolver
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import com.obdenix.music.models.MediaMetadata
import com.obdenix.music.playback.PlayerConnection
import com.velrabex.spotifywrapper.SpotifyBridge
import com.velrabex.spotifywrapper.SpotifyTrackItem
import kotlinx.coroutines.CoroutineScope

@Composable
internal fun LazyItemScope.SpotifyAlbumTrackItem(
    index: Int,
    items: List<SpotifyTrackItem>,
    spotifyBridge: SpotifyBridge,
    scope: CoroutineScope,
    playerConnection: PlayerConnection,
    mediaMetadata: State<MediaMetadata?>,
    isPlaying: State<Boolean>,
    tracks: MutableState<List<SpotifyTrackItem>>,
    isSearchingYouTube: MutableState<Boolean>,
    effectiveName: MutableState<String>,
) {
    val track = items[index]
    val currentMetadata = mediaMetadata.value
    val isThisTrack = SpotifyTrackResolver.isCurrent(currentMetadata?.id, track)
    // This is the player-wide playing flag, not one specific to this track; only
    // isCurrentlyPlaying ties the row to the player.
    val isThisTrackPlaying = isPlaying.value
    // Rebuilt only when the index, bridge, scope or connection changes, so recomposition hands the
    // row the same callback instance.
    val onPlay = remember(index, spotifyBridge, scope, playerConnection) {
        PlayFromIndexAction(
            index = index,
            spotifyBridge = spotifyBridge,
            scope = scope,
            tracks = tracks,
            isSearchingYouTube = isSearchingYouTube,
            playerConnection = playerConnection,
            effectiveName = effectiveName,
        )
    }

    // Display numbers are one-based, so the item at index 0 shows as 1.
    SpotifyTrackRow(
        index = index + 1,
        track = track,
        isCurrentlyPlaying = isThisTrack,
        isPlaying = isThisTrackPlaying,
        onPlay = onPlay,
    )
}
