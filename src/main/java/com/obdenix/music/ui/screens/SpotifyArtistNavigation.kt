/*
 * Navigates to a Spotify artist's detail route when invoked, so it can serve as a plain click
 * callback.
 */
package com.obdenix.music.ui.screens

import androidx.navigation.NavController
import com.velrabex.spotifywrapper.SyncedSpotifyArtist
import java.net.URLEncoder

/** Navigates to the Spotify artist detail screen. */
internal class SpotifyArtistNavigation(
    private val artist: SyncedSpotifyArtist,
    private val navController: NavController,
) : () -> Unit {
    override fun invoke() {
        // Encoding keeps spaces, & or ? in the artist name from breaking the query string.
        val encodedName = URLEncoder.encode(artist.name, "UTF-8")
        navController.navigate("spotify_artist/${artist.spotifyId}?name=$encodedName")
    }
}
