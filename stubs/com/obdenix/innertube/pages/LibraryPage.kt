// Stands in for the YouTube Music client's library pages (com.obdenix.innertube.pages).
package com.obdenix.innertube.pages

import com.obdenix.innertube.models.YTItem

/** One shelf of the signed-in account's library. */
data class LibraryPage(
    val items: List<YTItem>,
    // null on the last page
    val continuation: String?,
)
