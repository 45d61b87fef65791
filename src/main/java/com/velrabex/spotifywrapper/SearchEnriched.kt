package com.velrabex.spotifywrapper

/** Looks up a playlist's track count through the bridge's API client. */
internal class SearchEnriched(
    private val bridge: SpotifyBridge,
) {
    /**
     * The client's result, null included, goes back to the caller unchanged.
     */
    suspend operator fun invoke(playlistId: String): Int? =
        bridge.apiClient.getPlaylistTrackCount(playlistId)
}
