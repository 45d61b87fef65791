/*
 * Feeds the bridge's general search result flow into the player connection, suspending until that
 * flow stops emitting.
 */
package com.obdenix.music

import com.obdenix.music.playback.PlayerConnection
import com.velrabex.spotifywrapper.SpotifyBridge

internal suspend fun SpotifyBridge.collectSearchResults(
    pc: PlayerConnection
) {
    searchResults.collect(SearchResultsCollector(pc))

}
