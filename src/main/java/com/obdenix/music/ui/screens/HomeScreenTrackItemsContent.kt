/*
 * Shows the SpotifyTrackItem at index as a SpotifyPickCard, with a click handler built from
 * coroutineScope, the item and playerConnection.
 */
package com.obdenix.music.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.obdenix.music.playback.PlayerConnection
import com.velrabex.spotifywrapper.SpotifyTrackItem
import kotlinx.coroutines.CoroutineScope

internal class HomeScreenTrackItemsContent(
    private val items: List<*>,
    private val coroutineScope: CoroutineScope,
    private val playerConnection: PlayerConnection,
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        // Throws ClassCastException if the entry is not a SpotifyTrackItem.
        val item = items[index] as SpotifyTrackItem
        SpotifyPickCard(
            item = item,
            onClick =
                remember(coroutineScope, item, playerConnection) {
                    SpotifyTrackClick(
                        coroutineScope,
                        item,
                        playerConnection,
                    )
                },
        )
    }
}
