// Stands in for the YouTube Music client's album and playlist pages (com.obdenix.innertube.pages).
package com.obdenix.innertube.pages

import com.obdenix.innertube.models.AlbumItem
import com.obdenix.innertube.models.PlaylistItem
import com.obdenix.innertube.models.SongItem

data class AlbumPage(
    val album: AlbumItem,
    val songs: List<SongItem>,
)

data class PlaylistPage(
    val playlist: PlaylistItem,
    // the first page of songs
    val songs: List<SongItem>,
    // null when songs is the whole playlist
    val songsContinuation: String?,
)

data class PlaylistContinuationPage(
    val songs: List<SongItem>,
    val continuation: String?,
)

/** A play queue for a watch endpoint: the songs and which of them plays first. */
data class NextResult(
    val title: String?,
    val items: List<SongItem>,
    val currentIndex: Int?,
    val continuation: String?,
)
