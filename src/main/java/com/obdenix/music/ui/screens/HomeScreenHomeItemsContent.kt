/*
 * Renders the entry at index as a SpotifyHomeCard whose click handler wraps onSpotifyItemClick and
 * that entry.
 */
package com.obdenix.music.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.velrabex.spotifywrapper.SpotifyHomeItem

internal class HomeScreenHomeItemsContent(
    private val items: List<*>,
    private val onSpotifyItemClick: (SpotifyHomeItem) -> Unit,
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        // Fails with ClassCastException unless the entry at index is a SpotifyHomeItem, and with
        // IndexOutOfBoundsException for a bad index.
        val item = items[index] as SpotifyHomeItem
        SpotifyHomeCard(
            item = item,
            onClick =
                remember(onSpotifyItemClick, item) {
                    SpotifyHomeItemClick(
                        onSpotifyItemClick,
                        item,
                    )
                },
        )
    }
}
