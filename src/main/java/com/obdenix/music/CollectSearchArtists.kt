/*
 * Feeds the bridge's artist search flow to the player connection, suspending for as long as the
 * flow is active.
 */
package com.obdenix.music

import com.obdenix.music.playback.PlayerConnection
import com.velrabex.spotifywrapper.SpotifyBridge

internal suspend fun SpotifyBridge.collectSearchArtists(
    pc: PlayerConnection
) {
    searchArtists.collect(ArtistResultsCollector(pc))

}
