// Stands in for the YouTube Music client's home and explore pages (com.obdenix.innertube.pages).
package com.obdenix.innertube.pages

import com.obdenix.innertube.models.AlbumItem
import com.obdenix.innertube.models.BrowseEndpoint
import com.obdenix.innertube.models.YTItem

data class HomePage(
    val chips: List<Chip>?,
    val sections: List<Section>,
) {
    /** A mood filter; its endpoint's params go back to YouTube.home. */
    data class Chip(
        val title: String,
        val endpoint: BrowseEndpoint?,
    )

    data class Section(
        val title: String,
        val items: List<YTItem>,
    )
}

data class ExplorePage(
    val newReleaseAlbums: List<AlbumItem>,
)
