/*
 * Acts as a click handler that navigates to an artist screen route, with the artist's id in the
 * path and its name as a query parameter.
 */
package com.obdenix.music.ui.screens.library

import androidx.navigation.NavController

import com.velrabex.spotifywrapper.SyncedSpotifyArtist

import java.net.URLEncoder

internal class SpotifyArtistNavigation(
    private val artist: SyncedSpotifyArtist,
    private val navController: NavController,
) : () -> Unit {
    override fun invoke() {
        // Encoding keeps spaces, ampersands or question marks in the name from breaking the query
        // string.
        val encodedName = URLEncoder.encode(artist.name, "UTF-8")
        navController.navigate("spotify_artist/${artist.spotifyId}?name=$encodedName")
    }
}
