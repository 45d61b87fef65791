/*
 * Captures one track index together with the bridge, scope, player connection and shared state
 * holders, so that a later call with no arguments starts playback from that index through
 * playFromIndex.
 */
package com.obdenix.music.ui.screens

import androidx.compose.runtime.MutableState
import com.obdenix.music.playback.PlayerConnection
import com.velrabex.spotifywrapper.SpotifyBridge
import com.velrabex.spotifywrapper.SpotifyTrackItem
import kotlinx.coroutines.CoroutineScope

internal class PlayFromIndexAction(
    private val index: Int,
    private val spotifyBridge: SpotifyBridge,
    private val scope: CoroutineScope,
    private val tracks: MutableState<List<SpotifyTrackItem>>,
    private val isSearchingYouTube: MutableState<Boolean>,
    private val playerConnection: PlayerConnection,
    private val effectiveName: MutableState<String>,
) : () -> Unit {
    override fun invoke() {
        // Invoking it again repeats the same playFromIndex call with the same index.
        playFromIndex(spotifyBridge, scope, tracks, isSearchingYouTube, playerConnection, effectiveName, index)
    }
}
