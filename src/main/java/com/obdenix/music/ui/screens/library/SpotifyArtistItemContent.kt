/*
 * Draws one clickable row per synced Spotify artist, selected by index, that navigates through the
 * shared NavController when tapped. The row's name, subtitle and leading content each come from
 * separate composables.
 */
package com.obdenix.music.ui.screens.library

import androidx.compose.foundation.clickable
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.ListItem
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.navigation.NavController

import com.velrabex.spotifywrapper.SyncedSpotifyArtist

class SpotifyArtistItemContent(
    private val items: List<SyncedSpotifyArtist>,
    private val navController: NavController,
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        val artist = items[index]
        // remember reuses the same click handler across recompositions and rebuilds it only when
        // the artist or navController changes.
        val onClick = remember(artist, navController) { SpotifyArtistNavigation(artist, navController) }
        ListItem(
            headlineContent = {
                SpotifyArtistName(artist)
            },
            supportingContent = {
                spotifyArtistSubtitle()
            },
            leadingContent = {
                SpotifyArtistLeading(artist)
            },
            modifier = with(scope) { Modifier.clickable(onClick = onClick).animateItem() },
        )
    }
}
