/*
 * Renders one synced artist of a lazy list as a card, chosen by index, whose click opens that
 * artist's detail route.
 */
package com.obdenix.music.ui.screens.library

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavController
import com.velrabex.spotifywrapper.SyncedSpotifyArtist

class ArtistItemContent10(
    private val items: List<SyncedSpotifyArtist>,
    private val navController: NavController,
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        idx: Int,
    ) {
        val artist = items[idx]
        ArtistCard(
            artist.name,
            artist.imageUrl,
            {
                // The name is URL-encoded so that characters such as '/', '&' or spaces cannot
                // break the route's query; URLEncoder turns a space into '+'.
                navController.navigate("spotify_artist/${artist.spotifyId}?name=${java.net.URLEncoder.encode(artist.name, "UTF-8")}")
            }
        )
    }
}
