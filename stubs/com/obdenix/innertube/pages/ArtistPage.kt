// Stands in for the YouTube Music client's artist pages (com.obdenix.innertube.pages).
package com.obdenix.innertube.pages

import com.obdenix.innertube.models.ArtistItem
import com.obdenix.innertube.models.BrowseEndpoint
import com.obdenix.innertube.models.YTItem

data class ArtistPage(
    val artist: ArtistItem,
    val sections: List<ArtistSection>,
    val isSubscribed: Boolean,
    val subscriberCountText: String?,
    val monthlyListenerCount: String?,
)

data class ArtistSection(
    val title: String,
    // a preview; moreEndpoint opens the whole list
    val items: List<YTItem>,
    val moreEndpoint: BrowseEndpoint?,
)

/** One page of an artist's whole list (songs or albums). */
data class ArtistItemsPage(
    val title: String,
    val items: List<YTItem>,
    // null on the last page
    val continuation: String?,
)
