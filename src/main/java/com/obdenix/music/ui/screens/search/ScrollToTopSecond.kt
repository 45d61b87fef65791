/*
 * Suspends while animating the given list back to item zero.
 */
package com.obdenix.music.ui.screens.search

import androidx.compose.foundation.lazy.LazyListState

internal suspend fun scrollToTopSecond(state: LazyListState) {
    state.animateScrollToItem(index = 0)
}
