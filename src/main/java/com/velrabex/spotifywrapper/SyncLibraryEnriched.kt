package com.velrabex.spotifywrapper

/** Looks up a playlist's track count through the bridge's API client. */
internal class SyncLibraryEnriched(
    private val bridge: SpotifyBridge,
) {
    /**
     * The client's result, null included, is returned without any filtering.
     */
    suspend operator fun invoke(id: String): Int? =
        bridge.apiClient.getPlaylistTrackCount(id)
}
