/*
 * Renders YouTubeSongMenu for a song in a column scope, and passes the MenuState's dismiss as
 * onDismiss so the menu can close itself.
 */
package com.obdenix.music.ui.screens.artist

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable

import com.obdenix.innertube.models.SongItem
import com.obdenix.music.ui.component.MenuState
import com.obdenix.music.ui.menu.YouTubeSongMenu

@Composable
private fun ColumnScope.SecondSongMenuContent(
    song: SongItem,
    menuState: MenuState,
) {
    YouTubeSongMenu(
        song = song,
        onDismiss = menuState::dismiss,
    )
}
