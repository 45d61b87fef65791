/*
 * Click handler that opens a synced playlist's route, with the Spotify id in the path and the name
 * as a query.
 */
package com.obdenix.music.ui.screens.library

import androidx.navigation.NavController
import com.velrabex.spotifywrapper.SyncedPlaylist
import java.net.URLEncoder

class SpotifyPlaylistClick(
    private val playlist: SyncedPlaylist,
    private val navController: NavController,
) : () -> Unit {
    override fun invoke() {
        // Encoding stops '&', '?' or spaces in the name from splitting the query.
        val encodedName = URLEncoder.encode(playlist.name, "UTF-8")
        navController.navigate("spotify_playlist/${playlist.spotifyId}?name=$encodedName")
    }
}
