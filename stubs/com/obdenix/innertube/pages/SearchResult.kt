// Stands in for the YouTube Music client's search pages (com.obdenix.innertube.pages).
package com.obdenix.innertube.pages

import com.obdenix.innertube.models.YTItem

data class SearchResult(
    val items: List<YTItem>,
    // null on the last page
    val continuation: String? = null,
)

data class SearchSuggestions(
    val queries: List<String>,
    val recommendedItems: List<YTItem>,
)
