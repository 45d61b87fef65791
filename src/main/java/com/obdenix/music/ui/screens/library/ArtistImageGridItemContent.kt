/*
 * Renders one synced Spotify artist as a grid cell: a round image slot above a single-line centred
 * name. Each cell comes from calling the instance with the grid's item scope and an index into
 * items. A tap navigates by route: to the Spotify artist route when an id is present, otherwise to
 * the artist browser, with the name URI-encoded in both. The image slot shows the remote image
 * when imageUrl has text, and a tinted icon otherwise.
 */
package com.obdenix.music.ui.screens.library

import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import coil3.compose.AsyncImage
import com.obdenix.music.R
import com.velrabex.spotifywrapper.SyncedSpotifyArtist

/**
 * Holds the artist list and navigation controller, so a grid cell is produced by calling the
 * instance with a scope and an index.
 */
internal class ArtistImageGridItemContent(
    private val items: List<SyncedSpotifyArtist>,
    private val navController: NavController,
) {
    @Composable
    operator fun invoke(scope: LazyGridItemScope, index: Int) {
        // Throws when index is outside items.
        val artist = items[index]
        Column(
            modifier =
                with(scope) {
                    Modifier
                        .fillMaxWidth()
                        .clickable {
                            val artistId = artist.spotifyId
                            // A null, empty or whitespace-only id falls back to the artist browser,
                            // started from the name, so a tap always navigates somewhere.
                            if (artistId != null && artistId.isNotBlank()) {
                                // The name is encoded so that spaces, slashes, '?' or '&' in it
                                // cannot break the route or its name query parameter; for example,
                                // "AC/DC" becomes "AC%2FDC".
                                navController.navigate("spotify_artist/$artistId?name=${Uri.encode(artist.name)}")
                            } else {
                                navController.navigate("artist_browser/${Uri.encode(artist.name)}")
                            }
                        }.animateItem()
                },
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Box(
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .aspectRatio(1f)
                        .clip(RoundedCornerShape(50))
                        .background(MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.5f)),
                contentAlignment = Alignment.Center,
            ) {
                // isNullOrBlank sends an empty or whitespace-only URL to the icon branch instead
                // of starting a load.
                if (!artist.imageUrl.isNullOrBlank()) {
                    AsyncImage(
                        model = artist.imageUrl,
                        contentDescription = null,
                        modifier = Modifier.fillMaxSize(),
                        contentScale = ContentScale.Crop,
                    )
                } else {
                    // No artist image: show the Spotify logo instead
                    Icon(
                        painter = painterResource(R.drawable.spotify),
                        contentDescription = null,
                        modifier = Modifier.size(40.dp),
                        tint = Color(0xFF1DB954),
                    )
                }
            }
            // maxLines 1 with Ellipsis keeps a long name to one truncated line under the image.
            Text(
                text = artist.name,
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .padding(top = 6.dp),
                color = MaterialTheme.colorScheme.onSurface,
                fontWeight = FontWeight.SemiBold,
                textAlign = TextAlign.Center,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
        }
    }
}
