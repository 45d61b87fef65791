/*
 * Copies each album list emitted by the bridge's album search into the player connection's album
 * state, replacing the previous list whole.
 */
package com.obdenix.music

import com.obdenix.music.playback.PlayerConnection
import com.velrabex.spotifywrapper.SyncedSpotifyAlbum
import kotlinx.coroutines.flow.FlowCollector

class AlbumResultsCollector(
    private val pc: PlayerConnection
) : FlowCollector<List<SyncedSpotifyAlbum>> {

    override suspend fun emit(value: List<SyncedSpotifyAlbum>) {

        pc.spotifySearchAlbums.value = value
    }
}
