package com.obdenix.music.ui.screens.library

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope
import com.obdenix.music.db.entities.Artist

/**
 * Looks up the artist at index and hands it, with the span scope, to span.
 */
private class ArtistGridItemSpan(
    private val span: (LazyGridItemSpanScope, Artist) -> GridItemSpan,
    private val items: List<Artist>,
) : Function2<LazyGridItemSpanScope, Int, GridItemSpan> {
    override fun invoke(scope: LazyGridItemSpanScope, index: Int): GridItemSpan =
        span(scope, items[index])
}
