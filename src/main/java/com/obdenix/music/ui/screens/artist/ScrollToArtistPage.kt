/*
 * Animates the pager to the page at index and suspends until the scroll finishes.
 */
package com.obdenix.music.ui.screens.artist

import androidx.compose.foundation.pager.PagerState

private suspend fun scrollToArtistPage(
    pagerState: PagerState,
    index: Int,
) {
    pagerState.animateScrollToPage(index)
}
