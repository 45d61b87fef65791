/*
 * Renders one row of an artist's track list inside a lazy list. It looks up the track by index and
 * marks the row active when the track matches the current media id. The play callback it passes to
 * SpotifyTrackRow starts playback from that index. The constructor holds the shared state holders
 * that the callback reads and writes.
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

internal class SpotifyArtistItemContent(
    private val items: List<SpotifyTrackItem>,
    private val spotifyBridge: SpotifyBridge,
    private val scope: CoroutineScope,
    private val playerConnection: PlayerConnection,
    private val mediaMetadata: State<MediaMetadata?>,
    private val isPlaying: State<Boolean>,
    private val tracks: MutableState<List<SpotifyTrackItem>>,
    private val isSearchingYouTube: MutableState<Boolean>,
    private val effectiveName: MutableState<String>,
) {
    @Composable
    fun LazyItemScope.Item(index: Int) {
        // Rows are drawn from items, but playback starts from the tracks state.
        val track = items[index]
        // Numbers are shown 1-based, so index 0 is labelled track 1.
        val trackNumber = index + 1
        val isActive = SpotifyTrackResolver.isCurrent(mediaMetadata.value?.id, track)

        // Only the bridge, scope, connection and index are keys, so the lambda keeps the tracks,
        // search and name holders from its first composition.
        val onPlay = remember(spotifyBridge, scope, playerConnection, index) {
            { playFromIndex(spotifyBridge, scope, tracks, isSearchingYouTube, playerConnection, effectiveName, index) }
        }

        SpotifyTrackRow(
            trackNumber,
            track,
            isActive,
            isPlaying.value,
            onPlay,
        )
    }
}
