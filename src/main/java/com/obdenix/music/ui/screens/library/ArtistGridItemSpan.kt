/*
 * Turns a span function over items into one over grid indexes, looking each index up in items
 * before calling the wrapped span.
 */
package com.obdenix.music.ui.screens.library

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

class ArtistGridItemSpan<T>(
    private val span: Function2<LazyGridItemSpanScope, T, GridItemSpan>,
    private val items: List<T>,
) : Function2<LazyGridItemSpanScope, Int, GridItemSpan> {
    /**
     * The scope is passed through unchanged, so the wrapped span can still read grid values such
     * as maxLineSpan from it.
     */
    override operator fun invoke(scope: LazyGridItemSpanScope, index: Int): GridItemSpan =
        span.invoke(scope, items.get(index))
}
