/*
 * Draws one artist cell of a lazy grid from its list index: a round image area with the artist's
 * name centred beneath it, all inside one clickable column. The click handler comes from
 * SpotifyArtistNavigation built with the artist and navController, and it is remembered across
 * recompositions. Coil's AsyncImage loads the picture only when the artist has a non-blank URL.
 */
package com.obdenix.music.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController

import coil3.compose.AsyncImage

import com.velrabex.spotifywrapper.SyncedSpotifyArtist

class SpotifyLibraryArtistGridItem(
    private val items: List<SyncedSpotifyArtist>,
    private val navController: NavController
) {
    @Composable
    operator fun invoke(
        scope: LazyGridItemScope,
        index: Int
    ) {
        // The index comes from the grid, so the grid's item count must match this list's size or
        // the lookup throws.
        val artist = items[index]
        val function = remember(artist, navController) { SpotifyArtistNavigation(artist, navController) }
        Column(
            modifier = Modifier.clickable(onClick = function),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // A 50dp corner radius on a 100dp square gives a full circle. The half-alpha
            // surfaceVariant fill stays visible as a placeholder whenever no image is drawn.
            Box(
                modifier = Modifier.size(100.dp).clip(RoundedCornerShape(50.dp)).background(MaterialTheme.colorScheme.surfaceVariant.copy(0.5f)),
                contentAlignment = Alignment.Center
            ) {
                val imageUrl = artist.imageUrl
                // A null or whitespace-only URL skips AsyncImage and leaves only the placeholder
                // circle. Crop scales the image to fill the whole circle and trims the overflow.
                if (imageUrl != null) {
                    if (!(imageUrl.isBlank())) {
                        AsyncImage(
                            model = artist.imageUrl,
                            contentDescription = null,
                            modifier = Modifier.fillMaxSize(),
                            contentScale = ContentScale.Crop
                        )
                    }
                }
            }
            val name = artist.name
            // fillMaxWidth stretches the text across the column so TextAlign.Center can centre it.
            // Long names are cut to a single line ending in an ellipsis.
            Text(
                text = name,
                modifier = Modifier.fillMaxWidth().padding(top = 6.dp),
                color = MaterialTheme.colorScheme.onSurface,
                fontWeight = FontWeight.SemiBold,
                textAlign = TextAlign.Center,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
        }
    }
}
