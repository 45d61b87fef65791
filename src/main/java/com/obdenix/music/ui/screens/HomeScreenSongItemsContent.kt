/*
 * Shows the Song at index as an AlbumCard whose click handler is built from playerConnection and
 * that song.
 */
package com.obdenix.music.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.obdenix.music.db.entities.Song
import com.obdenix.music.playback.PlayerConnection

internal class HomeScreenSongItemsContent(
    private val items: List<*>,
    private val playerConnection: PlayerConnection,
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        // Throws ClassCastException if the entry is not a Song.
        val song = items[index] as Song
        AlbumCard(
            song = song,
            onClick =
                remember(playerConnection, song) {
                    SongClick(
                        playerConnection,
                        song,
                    )
                },
        )
    }
}
