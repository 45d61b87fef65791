package com.obdenix.music.ui.screens.search

import kotlin.jvm.functions.Function1

internal class YtItemsContentType(private val items: List<com.obdenix.innertube.models.YTItem>) : Function1<Int, java.lang.Void?> {
    override fun invoke(idx: Int): java.lang.Void? {
            // Items have no content type; the lookup only checks the index.
            val ytItem: com.obdenix.innertube.models.YTItem = items[idx]
        // Every YouTube item returns null, so all share one content type.
        return null
    }
}
