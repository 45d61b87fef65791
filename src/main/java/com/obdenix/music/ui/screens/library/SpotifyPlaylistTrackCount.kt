/*
 * Shows a small secondary line that labels the playlist's source and gives its track count.
 */
package com.obdenix.music.ui.screens.library

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp
import com.velrabex.spotifywrapper.SyncedPlaylist

class SpotifyPlaylistTrackCount(private val playlist: SyncedPlaylist) {
    @Composable
    operator fun invoke() {
        // The count is inserted as it is, so a count of 12 reads "Spotify · 12 tracks" in 12sp
        // onSurfaceVariant text on a single line.
        Text(
            text = "Spotify · ${playlist.trackCount} tracks",
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            fontSize = 12.sp,
            maxLines = 1,
        )
    }
}
