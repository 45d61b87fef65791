// Stands in for the YouTube Music client's endpoints (com.obdenix.innertube.models).
package com.obdenix.innertube.models

/** What to play: one video, or a playlist/radio (params "shuffle" shuffles it). */
data class WatchEndpoint(
    val videoId: String? = null,
    val playlistId: String? = null,
    val params: String? = null,
)

/** What page to open: an artist, album or playlist id; params picks an artist's list ("songs", "albums"). */
data class BrowseEndpoint(
    val browseId: String,
    val params: String? = null,
)
