/*
 * Click handler that opens a synced album's route, with the Spotify id in the path and the name as
 * a query.
 */
package com.obdenix.music.ui.screens.library

import androidx.navigation.NavController
import com.velrabex.spotifywrapper.SyncedSpotifyAlbum
import java.net.URLEncoder

class SpotifyAlbumClick(
    private val album: SyncedSpotifyAlbum,
    private val navController: NavController,
) : () -> Unit {
    override fun invoke() {
        // Encoding stops '&', '?' or spaces in the name from splitting the query.
        val encodedName = URLEncoder.encode(album.name, "UTF-8")
        navController.navigate("spotify_album/${album.spotifyId}?name=$encodedName")
    }
}
