/*
 * Renders one card of a lazy playlist grid from its index. It looks up the playlist in the
 * captured list and shows its name and track count, and clicking the card navigates to that
 * playlist's route.
 */
package com.obdenix.music.ui.screens

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavController
import com.velrabex.spotifywrapper.SyncedPlaylist
import java.net.URLEncoder

/** Composes one card in the Spotify playlist grid. */
internal class PlaylistCardItemContent(
    private val items: List<SyncedPlaylist>,
    private val navController: NavController,
) : @Composable (LazyGridItemScope, Int) -> Unit {
    @Composable
    override fun invoke(
        itemScope: LazyGridItemScope,
        index: Int,
    ) {
        val playlist = items[index]

        // The click URL-encodes the name before putting it in the query string, so a name like
        // "Rock & Roll" goes in as Rock+%26+Roll and cannot split the route.
        SpotifyLibraryCard(
            name = playlist.name,
            subtitle = "${playlist.trackCount} tracks",
            imageUrl = playlist.imageUrl,
            onClick = {
                val encodedName = URLEncoder.encode(playlist.name, "UTF-8")
                navController.navigate("spotify_playlist/${playlist.spotifyId}?name=$encodedName")
            },
        )
    }
}
