/*
 * Renders one numbered song row of a lazy list by taking the SongItem at the given index and
 * passing it to YouTubeListItem. The row is marked active when its id equals mediaMetadataId. A
 * tap goes through PlaySongAction with onPlaySong, and a long press through
 * ShowFirstSongMenuAction.
 */
package com.obdenix.music.ui.screens.artist

import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.hapticfeedback.HapticFeedback
import com.obdenix.innertube.models.SongItem
import com.obdenix.music.ui.component.MenuState
import com.obdenix.music.ui.component.YouTubeListItem

class ArtistDeckIndexedItem(
    private val items: List<SongItem>,
    private val mediaMetadataId: String?,
    private val haptic: HapticFeedback,
    private val menuState: MenuState,
    private val onPlaySong: (SongItem) -> (Unit),
    private val isPlaying: Boolean,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val item = items[index]
        // The displayed number is one-based, so list index 0 shows as 1 and index 4 shows as 5.
        val songIndex = index + 1
        YouTubeListItem(
            item = item,
            isActive = mediaMetadataId == item.id,
            isPlaying = isPlaying,
            trailingContent = { SongMenuButtonContent(menuState, item) },
            modifier = Modifier
                .fillMaxWidth()
                .combinedClickable(
                    onClick = PlaySongAction(onPlaySong, item),
                    onLongClick = ShowFirstSongMenuAction(haptic, menuState, item)
                ),
            index = songIndex
        )
    }
}
