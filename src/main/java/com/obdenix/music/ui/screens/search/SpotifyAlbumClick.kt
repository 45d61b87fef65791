/*
 * Click action navigating to an album route built from its id and encoded name.
 */
package com.obdenix.music.ui.screens.search

import androidx.navigation.NavController
import com.velrabex.spotifywrapper.SyncedSpotifyAlbum
import java.net.URLEncoder

internal class SpotifyAlbumClick(
    private val album: SyncedSpotifyAlbum,
    private val navController: NavController
) : () -> Unit {
    override fun invoke() {
        // A name like "A & B" becomes "A+%26+B", so it cannot break the query string.
        val enc = URLEncoder.encode(album.name, "UTF-8")
        navController.navigate("spotify_album/${album.spotifyId}?name=$enc")
    }
}
