/*
 * Routes the bridge's album search flow into the player connection, suspending while that flow
 * keeps emitting.
 */
package com.obdenix.music

import com.obdenix.music.playback.PlayerConnection
import com.velrabex.spotifywrapper.SpotifyBridge

internal suspend fun SpotifyBridge.collectSearchAlbums(
    pc: PlayerConnection
) {
    searchAlbums.collect(AlbumResultsCollector(pc))

}
