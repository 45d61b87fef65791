/*
 * Renders a playlist's name as one line of text in the theme's onSurface color.
 */
package com.obdenix.music.ui.screens.library

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.style.TextOverflow
import com.velrabex.spotifywrapper.SyncedPlaylist

class SpotifyPlaylistName(private val playlist: SyncedPlaylist) {
    @Composable
    operator fun invoke() {
        // A long name is cut at one line and ends with an ellipsis instead of wrapping.
        Text(
            text = playlist.name,
            color = MaterialTheme.colorScheme.onSurface,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
        )
    }
}
