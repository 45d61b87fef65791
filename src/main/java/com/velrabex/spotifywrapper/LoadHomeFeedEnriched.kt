package com.velrabex.spotifywrapper

/** Looks up a playlist's track count through the bridge's API client. */
internal class LoadHomeFeedEnriched(
    private val bridge: SpotifyBridge,
) {
    /**
     * Whatever the client returns, null included, is passed on unchanged.
     */
    suspend operator fun invoke(playlistId: String): Int? =
        bridge.apiClient.getPlaylistTrackCount(playlistId)
}
