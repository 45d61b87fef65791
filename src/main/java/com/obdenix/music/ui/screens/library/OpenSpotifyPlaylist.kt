/*
 * Builds a playlist route from the playlist's id and name, then navigates to it when invoked.
 */
package com.obdenix.music.ui.screens.library

import androidx.navigation.NavController
import com.velrabex.spotifywrapper.SyncedPlaylist
import java.net.URLEncoder

class OpenSpotifyPlaylist(private val playlist: SyncedPlaylist, private val navController: NavController): () -> Unit {
    override operator fun invoke() {
        // Encoding the name keeps characters such as & or ? from breaking the route's query.
        val encodedName = URLEncoder.encode(playlist.name, "UTF-8")
        navController.navigate("spotify_playlist/${playlist.spotifyId}?name=$encodedName")
    }
}
