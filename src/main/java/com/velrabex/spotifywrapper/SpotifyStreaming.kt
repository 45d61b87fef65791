package com.velrabex.spotifywrapper

/**
 * Track counts the bridge fills in for items listed without one; 0 when the lookup fails.
 */
object SpotifyStreaming {

    suspend fun playlistCount(bridge: SpotifyBridge, id: String): Int =
        bridge.apiClient.getPlaylistTrackCount(id)

    suspend fun albumCount(bridge: SpotifyBridge, id: String): Int =
        bridge.apiClient.getAlbumTrackCount(id)
}
