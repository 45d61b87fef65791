package com.obdenix.music.ui.screens.library

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

// Maps a list index to the grid span of the item at that index.
class LibraryPlaylistsGridItemSpan<T>(
  private val span: LazyGridItemSpanScope.(T) -> GridItemSpan,
  private val items: List<T>,
) : (LazyGridItemSpanScope, Int) -> GridItemSpan {
  /**
   * The scope is span's receiver, so span can read maxLineSpan; index must be within items.
   */
  override operator fun invoke(scope: LazyGridItemSpanScope, index: Int): GridItemSpan =
    span(scope, items[index])
}
