/*
 * Click action navigating to an artist route built from its id and encoded name.
 */
package com.obdenix.music.ui.screens.search

import androidx.navigation.NavController
import com.velrabex.spotifywrapper.SyncedSpotifyArtist
import java.net.URLEncoder

internal class SpotifyArtistClick(
    private val artist: SyncedSpotifyArtist,
    private val navController: NavController
) : () -> Unit {
    override fun invoke() {
        // Form encoding turns spaces into "+" and "&" into "%26", keeping the name one query
        // value.
        val enc = URLEncoder.encode(artist.name, "UTF-8")
        navController.navigate("spotify_artist/${artist.spotifyId}?name=$enc")
    }
}
