/*
 * Draws the item at a given index of a fixed list as a shelf card. The navigation controller and
 * the possibly null player connection are passed to the card unchanged, so what a tap does is left
 * to the card.
 */
package com.obdenix.music.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavController
import com.obdenix.innertube.models.YTItem
import com.obdenix.music.playback.PlayerConnection

internal class ShelfItem(
    private val items: List<YTItem>,
    private val navController: NavController,
    private val playerConnection: PlayerConnection?,
) {
    @Composable
    operator fun invoke(
        listScope: LazyItemScope,
        idx: Int,
    ) {
        val item = items[idx]
        ShelfCard(item, navController, playerConnection)
    }
}
