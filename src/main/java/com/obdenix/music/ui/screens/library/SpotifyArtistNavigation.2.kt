package com.obdenix.music.ui.screens.library

import androidx.navigation.NavController
import com.velrabex.spotifywrapper.SyncedSpotifyArtist
import java.net.URLEncoder

internal class SpotifyArtistNavigation(
    private val artist: SyncedSpotifyArtist,
    private val navController: NavController,
) : () -> Unit {
    override fun invoke() {
        // Encoded so spaces, '&' or '?' in the name cannot break the route's query string.
        val encodedName = URLEncoder.encode(artist.name, "UTF-8")
        navController.navigate("spotify_artist/${artist.spotifyId}?name=$encodedName")
    }
}
