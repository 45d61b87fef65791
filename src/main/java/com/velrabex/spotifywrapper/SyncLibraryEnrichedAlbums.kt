package com.velrabex.spotifywrapper

/** Looks up an album's track count through the bridge's API client. */
internal class SyncLibraryEnrichedAlbums(private val bridge: SpotifyBridge) {
    /**
     * Album lookup; a null count is returned as is, unfiltered.
     */
    suspend operator fun invoke(id: String): Int? = bridge.apiClient.getAlbumTrackCount(id)
}
