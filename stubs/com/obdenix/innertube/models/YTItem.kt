// Stands in for the YouTube Music client's item models (com.obdenix.innertube.models).
package com.obdenix.innertube.models

/** Any item a page or search result lists: a song, album, artist or playlist. */
sealed class YTItem {
    abstract val id: String
    abstract val title: String
}

data class Artist(
    val name: String,
    // null for a credit that links to no channel
    val id: String?,
)

data class Album(
    val name: String,
    val id: String,
)

data class SongItem(
    // the video id
    override val id: String,
    override val title: String,
    val artists: List<Artist>,
    val album: Album? = null,
    // seconds
    val duration: Int? = null,
    val thumbnail: String = "",
    val explicit: Boolean = false,
    val endpoint: WatchEndpoint? = null,
) : YTItem()

data class AlbumItem(
    // the browse id (MPREb_...)
    override val id: String,
    override val title: String,
    val artists: List<Artist>?,
    val year: Int? = null,
    val thumbnail: String = "",
    // the album's own playlist id
    val playlistId: String = "",
) : YTItem()

data class ArtistItem(
    override val id: String,
    override val title: String,
    val thumbnail: String?,
    val channelId: String?,
    val shuffleEndpoint: WatchEndpoint?,
    val radioEndpoint: WatchEndpoint?,
) : YTItem()

data class PlaylistItem(
    override val id: String,
    override val title: String,
    val author: Artist?,
    // e.g. "12 songs"
    val songCountText: String?,
    val thumbnail: String?,
) : YTItem()
