/*
 * Click action navigating to a playlist route built from its id and encoded name.
 */
package com.obdenix.music.ui.screens.search

import androidx.navigation.NavController
import com.velrabex.spotifywrapper.SyncedPlaylist
import java.net.URLEncoder

internal class SpotifyPlaylistClick(
    private val playlist: SyncedPlaylist,
    private val navController: NavController
) : () -> Unit {
    override fun invoke() {
        // UTF-8 form encoding, so "My Mix" is sent as "My+Mix".
        val enc = URLEncoder.encode(playlist.name, "UTF-8")
        navController.navigate("spotify_playlist/${playlist.spotifyId}?name=$enc")
    }
}
