/*
 * Shows an artist's name as a single line of text in the theme's on-surface color, cutting names
 * too long for the width with an ellipsis.
 */
package com.obdenix.music.ui.screens.library

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.style.TextOverflow

import com.velrabex.spotifywrapper.SyncedSpotifyArtist

@Composable
internal fun SpotifyArtistName(artist: SyncedSpotifyArtist) {
    Text(
        text = artist.name,
        color = MaterialTheme.colorScheme.onSurface,
        overflow = TextOverflow.Ellipsis,
        maxLines = 1,
    )
}
