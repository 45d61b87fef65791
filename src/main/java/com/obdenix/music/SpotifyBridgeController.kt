/*
 * Adapts the bridge to the player connection's controller interface: search forwards to the
 * bridge, and picking a result reports its metadata as playback started.
 */
package com.obdenix.music

import com.obdenix.music.playback.PlayerConnection
import com.velrabex.spotifywrapper.SpotifyBridge

class SpotifyBridgeController(
    private val bridge: SpotifyBridge
) : PlayerConnection.SpotifyController {

    override fun search(query: String) {
        bridge.search(query)
    }

    override fun playSearchResult(index: Int) {
        val results = bridge.searchResults.value
        // Reads the current results snapshot; an index past its end is silently ignored.
        if (index < results.size) {
            val item = results[index]
            bridge.onPlaybackStarted(item.title, item.artists, item.imageUrl)
        }
    }

    override fun pause() {}
    override fun play() {}
    override fun seekToNext() {}
    override fun seekToPrevious() {}
    override fun togglePlayPause() {}
}
