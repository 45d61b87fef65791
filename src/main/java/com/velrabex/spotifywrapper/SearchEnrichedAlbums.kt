package com.velrabex.spotifywrapper

/** Looks up an album's track count through the bridge's API client. */
internal class SearchEnrichedAlbums(
    private val bridge: SpotifyBridge,
) {
    /**
     * Uses the album lookup, not the playlist one; null passes through.
     */
    suspend operator fun invoke(albumId: String): Int? =
        bridge.apiClient.getAlbumTrackCount(albumId)
}
