/*
 * Navigates to a Spotify album's detail route when invoked, so it can serve as a plain click
 * callback.
 */
package com.obdenix.music.ui.screens

import androidx.navigation.NavController
import com.velrabex.spotifywrapper.SyncedSpotifyAlbum
import java.net.URLEncoder

/** Navigates to the Spotify album detail screen. */
internal class SpotifyAlbumNavigation(
    private val album: SyncedSpotifyAlbum,
    private val navController: NavController,
) : () -> Unit {
    override fun invoke() {
        // Encoding keeps spaces, & or ? in the album name from breaking the query string.
        val encodedName = URLEncoder.encode(album.name, "UTF-8")
        navController.navigate("spotify_album/${album.spotifyId}?name=$encodedName")
    }
}
