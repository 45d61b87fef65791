/*
 * Long-press action for a song: it gives haptic feedback, then shows YouTubeSongMenu for that song
 * through the held MenuState.
 */
package com.obdenix.music.ui.screens.artist

import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType

import com.obdenix.innertube.models.SongItem
import com.obdenix.music.ui.component.MenuState
import com.obdenix.music.ui.menu.YouTubeSongMenu

internal class ShowFirstSongMenuAction(
    private val haptic: HapticFeedback,
    private val menuState: MenuState,
    private val song: SongItem,
) : Function0<Unit> {
    override fun invoke() {
        // Feedback fires first, and the shown menu's onDismiss closes the same MenuState that
        // opened it.
        haptic.performHapticFeedback(HapticFeedbackType.LongPress)
        menuState.show {
            YouTubeSongMenu(
                song = song,
                onDismiss = menuState::dismiss,
            )
        }
    }
}
