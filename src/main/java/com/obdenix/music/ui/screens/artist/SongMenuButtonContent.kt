/*
 * Draws a more-options icon button for a song in a row, and tapping it asks MenuState to show
 * YouTubeSongMenu for that song.
 */
package com.obdenix.music.ui.screens.artist

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource

import com.obdenix.innertube.models.SongItem
import com.obdenix.music.R
import com.obdenix.music.ui.component.MenuState
import com.obdenix.music.ui.menu.YouTubeSongMenu

@Composable
internal fun RowScope.SongMenuButtonContent(
    menuState: MenuState,
    song: SongItem,
) {
    IconButton(
        onClick = {
            menuState.show {
                // The menu content is a lambda that MenuState runs, and onDismiss hands control
                // back to the same MenuState to close it.
                YouTubeSongMenu(
                    song = song,
                    onDismiss = menuState::dismiss,
                )
            }
        },
    ) {
        Icon(
            painter = painterResource(id = R.drawable.more_vert),
            contentDescription = null,
        )
    }
}
