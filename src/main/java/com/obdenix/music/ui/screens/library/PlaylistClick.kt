package com.obdenix.music.ui.screens.library

import androidx.navigation.NavController
import com.obdenix.music.db.entities.Playlist

class PlaylistClick(
    private val playlist: Playlist,
    private val navController: NavController,
) : () -> Unit {
    override fun invoke() {
        // Empty, non-editable playlists backed by a remote browse id open the online view
        if (!playlist.playlist.isEditable && playlist.songCount == 0 && playlist.playlist.browseId != null) {
            navController.navigate("online_playlist/${playlist.playlist.browseId}")
        } else {
            // Every other playlist, including editable or non-empty ones, opens the local view by
            // its local id rather than its browse id.
            navController.navigate("local_playlist/${playlist.id}")
        }
    }
}
