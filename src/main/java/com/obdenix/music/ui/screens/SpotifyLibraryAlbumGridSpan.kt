/*
 * Adapts an item-based span lambda to the index-based form a lazy grid asks for, resolving each
 * index to its album and forwarding the same scope unchanged.
 */
package com.obdenix.music.ui.screens

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

import com.velrabex.spotifywrapper.SyncedSpotifyAlbum

class SpotifyLibraryAlbumGridSpan(
    private val span: (LazyGridItemSpanScope, Any) -> GridItemSpan,
    private val items: List<SyncedSpotifyAlbum>
) : Function2<LazyGridItemSpanScope, Int, GridItemSpan> {
    override fun invoke(scope: LazyGridItemSpanScope, index: Int): GridItemSpan {
        return span.invoke(scope, items[index])
    }
}
