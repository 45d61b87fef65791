/*
 * When invoked, opens YouTubeSongMenu for the held song through MenuState with no haptic feedback,
 * and the menu's onDismiss closes that same MenuState.
 */
package com.obdenix.music.ui.screens.artist

import com.obdenix.innertube.models.SongItem
import com.obdenix.music.ui.component.MenuState
import com.obdenix.music.ui.menu.YouTubeSongMenu

private class ShowSecondSongMenuAction(
    private val menuState: MenuState,
    private val song: SongItem,
) : Function0<Unit> {
    override fun invoke() {
        menuState.show {
            YouTubeSongMenu(
                song = song,
                onDismiss = menuState::dismiss,
            )
        }
    }
}
