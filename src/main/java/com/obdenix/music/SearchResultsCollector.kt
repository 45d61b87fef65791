/*
 * Writes each search result list emitted by the bridge into the player connection's search result
 * state, replacing what was there.
 */
package com.obdenix.music

import com.obdenix.music.playback.PlayerConnection
import com.velrabex.spotifywrapper.SpotifySearchItem
import kotlinx.coroutines.flow.FlowCollector

class SearchResultsCollector(
    private val pc: PlayerConnection
) : FlowCollector<List<SpotifySearchItem>> {

    override suspend fun emit(value: List<SpotifySearchItem>) {

        pc.spotifySearchResults.value = value
    }
}
