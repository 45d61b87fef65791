/*
 * Pushes every artist list from the bridge's artist search into the player connection's artist
 * state; each emission overwrites the prior list, so the newest search wins.
 */
package com.obdenix.music

import com.obdenix.music.playback.PlayerConnection
import com.velrabex.spotifywrapper.SyncedSpotifyArtist
import kotlinx.coroutines.flow.FlowCollector

class ArtistResultsCollector(
    private val pc: PlayerConnection
) : FlowCollector<List<SyncedSpotifyArtist>> {

    override suspend fun emit(value: List<SyncedSpotifyArtist>) {

        pc.spotifySearchArtists.value = value
    }
}
