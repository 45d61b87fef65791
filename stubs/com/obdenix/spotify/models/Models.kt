// Stands in for the models of the Spotify client library (com.obdenix.spotify) and its web service.
package com.obdenix.spotify.models

data class Image(val url: String, val width: Int? = null)

/** An artist as a track or album names it; id is null for artists without a page. */
data class ArtistRef(val id: String?, val name: String)

data class AlbumRef(val id: String, val name: String, val images: List<Image>)

data class SpotifyArtist(val id: String, val name: String, val images: List<Image>)

data class SpotifyTrack(
    val id: String,
    val name: String,
    val artists: List<ArtistRef>,
    val album: AlbumRef?,
    val durationMs: Long,
    val explicit: Boolean,
    val popularity: Int?,
    val isrc: String?,
)

data class SpotifyAlbum(
    val id: String,
    val name: String,
    val artists: List<ArtistRef>,
    val images: List<Image>,
    val releaseDate: String?,
    val totalTracks: Int,
    /** Null in lists (search, saved albums): only a single album carries its tracks. */
    val tracks: Paging<SpotifyTrack>?,
)

data class SpotifyPlaylist(
    val id: String,
    val name: String,
    val description: String?,
    val images: List<Image>,
    val owner: Owner?,
    /** Null in search results, which list playlists without their count. */
    val tracks: TrackCount?,
    val snapshotId: String?,
) {
    data class Owner(val displayName: String?)
    data class TrackCount(val total: Int)
}

/** One page of a longer list: [total] counts the whole list. */
data class Paging<T>(val items: List<T>, val total: Int, val limit: Int, val offset: Int)

data class PlaylistEntry(val track: SpotifyTrack?)
data class SavedTrack(val track: SpotifyTrack?)
data class SavedAlbum(val album: SpotifyAlbum?)

/** Sections of the types not asked for are null. */
data class SearchResponse(
    val tracks: Paging<SpotifyTrack>?,
    val albums: Paging<SpotifyAlbum>?,
    val artists: Paging<SpotifyArtist>?,
    val playlists: Paging<SpotifyPlaylist>?,
)

data class SpotifyUser(val id: String, val displayName: String?)

/** A web-player access token; the anonymous one reaches the catalogue only, not a library. */
data class WebToken(val accessToken: String, val accessTokenExpirationTimestampMs: Long, val isAnonymous: Boolean)

data class SpotifyHomeFeed(val sections: List<Section>) {
    data class Section(val title: String?, val items: List<SpotifyHomeFeedItem>)
}

sealed class SpotifyHomeFeedItem {
    data class Playlist(val id: String, val name: String, val imageUrl: String?, val totalCount: Int, val description: String?) : SpotifyHomeFeedItem()
    data class Album(val id: String, val name: String, val artists: List<ArtistRef>, val imageUrl: String?) : SpotifyHomeFeedItem()
    data class Artist(val id: String, val name: String, val imageUrl: String?) : SpotifyHomeFeedItem()
}
