/*
 * Animates the list back to its first item, suspending until it finishes.
 */
package com.obdenix.music.ui.screens.search

import androidx.compose.foundation.lazy.LazyListState

internal suspend fun scrollToTopFirst(state: LazyListState) {
    state.animateScrollToItem(index = 0)
}
