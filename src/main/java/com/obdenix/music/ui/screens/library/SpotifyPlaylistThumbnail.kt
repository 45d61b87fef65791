/*
 * Draws a 48dp rounded square with the playlist's cover image, or a smaller centered tinted icon
 * when there is no usable image URL. The translucent surfaceVariant background shows around the
 * icon and behind an image that is still loading.
 */
package com.obdenix.music.ui.screens.library

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import coil3.compose.AsyncImage
import com.obdenix.music.R
import com.velrabex.spotifywrapper.SyncedPlaylist

class SpotifyPlaylistThumbnail(private val playlist: SyncedPlaylist) {
    @Composable
    operator fun invoke() {
        // The clip comes before the background, so the background and any image inside it both get
        // 8dp rounded corners.
        Box(
            modifier = Modifier
                .size(48.dp)
                .clip(RoundedCornerShape(8.dp))
                .background(MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.5f)),
            contentAlignment = Alignment.Center,
        ) {
            // A null, empty or whitespace-only URL takes the icon branch, so a blank string is
            // never given to the image loader.
            if (!playlist.imageUrl.isNullOrBlank()) {
                // Crop fills the whole box and trims any overflow while it keeps the aspect ratio.
                AsyncImage(
                    model = playlist.imageUrl,
                    contentDescription = null,
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.Crop,
                )
            } else {
                // Neither branch sets a content description, so accessibility services skip this
                // thumbnail.
                Icon(
                    painter = painterResource(R.drawable.spotify),
                    contentDescription = null,
                    modifier = Modifier.size(20.dp),
                    tint = Color(0xFF1DB954),
                )
            }
        }
    }
}
