/*
 * Navigates to the playlist's route, with its spotifyId in the path and its encoded name as the
 * name query parameter.
 */
package com.obdenix.music.ui.screens.library

import androidx.navigation.NavController
import com.velrabex.spotifywrapper.SyncedPlaylist
import java.net.URLEncoder

@Suppress("UNCHECKED_CAST", "NOTHING_TO_INLINE", "unused")
class OpenSpotifyPlaylistAction(private val playlist: SyncedPlaylist, private val navController: NavController) : (() -> Unit) {
    override fun invoke() {
        // Encoding stops characters such as & or / in a name from breaking the route's query.
        val encodedName = URLEncoder.encode(playlist.name, "UTF-8")
        navController.navigate("spotify_playlist/${playlist.spotifyId}?name=$encodedName")
    }
}
