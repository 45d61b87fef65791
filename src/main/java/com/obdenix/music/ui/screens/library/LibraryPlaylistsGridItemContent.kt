/*
 * Builds one lazy grid cell from a playlist list fixed at construction: the grid calls invoke with
 * its item scope and an index, and the cell reads that playlist directly, so the index must be in
 * range for the list. The cell is a clickable column with a square cover box on top and two
 * one-line texts below. The cover box shows either a remote image or a tinted icon, depending on
 * the playlist's image URL.
 */
package com.obdenix.music.ui.screens.library

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import coil3.compose.AsyncImage
import com.obdenix.music.R
import com.velrabex.spotifywrapper.SyncedPlaylist

// Grid cell for a synced playlist: cover (or a fallback icon), name and track count.
class LibraryPlaylistsGridItemContent(
  private val items: List<SyncedPlaylist>,
  private val navController: NavController,
) {
  @Composable operator fun invoke(scope: LazyGridItemScope, index: Int) {
    val playlist = items[index]
    Column(
      modifier = scope.run {
        // scope.run is needed because animateItem is a member of LazyGridItemScope and is not
        // reachable from a plain Modifier chain.
        Modifier.fillMaxWidth()
          .clickable(
            onClick = remember(playlist, navController) {
              // Keying remember on playlist and navController keeps the same click handler across
              // recompositions until either of them changes, so clickable is not handed a fresh
              // lambda each time.
              SpotifyPlaylistClick(playlist, navController)
            },
          )
          .animateItem()
      },
      verticalArrangement = Arrangement.spacedBy(8.dp),
      horizontalAlignment = Alignment.Start,
    ) {
      // aspectRatio(1f) makes the cover square at the column's full width, and clipping before the
      // background rounds both the tint and whatever is drawn inside.
      Box(
        modifier = Modifier.fillMaxWidth()
          .aspectRatio(1f)
          .clip(RoundedCornerShape(18.dp))
          .background(MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.5f)),
        contentAlignment = Alignment.Center,
      ) {
        val imageUrl = playlist.imageUrl
        // Null and blank URLs both take the icon branch, so an empty or whitespace string is never
        // handed to the image loader.
        if (imageUrl.isNullOrBlank()) {
          Icon(
            painter = painterResource(R.drawable.spotify),
            contentDescription = null,
            modifier = Modifier.size(48.dp),
            tint = Color(0xFF1DB954),
          )
        } else {
          // Crop fills the whole square and trims any overflow, so non-square covers are not
          // letterboxed.
          AsyncImage(
            model = imageUrl,
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop,
          )
        }
      }
      // Long names are cut to one line with an ellipsis, so the title never wraps under the cover.
      Text(
        text = playlist.name,
        color = MaterialTheme.colorScheme.onSurface,
        fontWeight = FontWeight.SemiBold,
        overflow = TextOverflow.Ellipsis,
        maxLines = 1,
      )
      // trackCount is interpolated as it stands, so a count of 12 shows as "12 tracks".
      Text(
        text = "${playlist.trackCount} tracks",
        color = MaterialTheme.colorScheme.onSurfaceVariant,
        fontSize = 12.sp,
        maxLines = 1,
      )
    }
  }
}
