/*
 * Draws one related-artist tile in a lazy row from the ArtistItem at the given index. The tile is
 * a circular picture above a centred title, inside a fixed-width column. Tapping it runs
 * JumpToRelatedArtistAction, built from onJumpToArtist and the item.
 */
package com.obdenix.music.ui.screens.artist

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import coil3.compose.AsyncImage
import com.obdenix.innertube.models.ArtistItem
import com.obdenix.music.R
import com.obdenix.music.ui.utils.resize

class ArtistDeckItemsContent(
    private val items: List<ArtistItem>,
    private val onJumpToArtist: (String) -> (Unit),
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // The index has to be within items, because an out-of-range index throws
        // IndexOutOfBoundsException before anything is drawn.
        val item = items[index]
        Column(
            modifier = Modifier
                .width(96.dp)
                .clickable(onClick = JumpToRelatedArtistAction(onJumpToArtist, item)),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The clip comes before the background so the translucent fill is also circular. That
            // fill shows behind the placeholder icon and around an image that has not loaded yet.
            Box(
                modifier = Modifier
                    .size(88.dp)
                    .clip(CircleShape)
                    .background(MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.4f)),
                contentAlignment = Alignment.Center
            ) {
                // A null thumbnail shows the artist icon instead of an empty image slot.
                if (item.thumbnail != null) {
                    // The URL is requested at 300 by 300, which gives enough pixels for the 88 dp
                    // circle on dense screens. Crop fills the circle without letterboxing, so the
                    // edges of non-square pictures are cut off.
                    AsyncImage(
                        model = item.thumbnail?.resize(300, 300),
                        contentDescription = null,
                        contentScale = ContentScale.Crop,
                        modifier = Modifier.fillMaxSize()
                    )
                } else {
                    Icon(
                        painter = painterResource(R.drawable.artist),
                        contentDescription = null,
                        tint = MaterialTheme.colorScheme.onSurfaceVariant
                    )
                }
            }
            Spacer(Modifier.height(8.dp))
            // The title is limited to two lines and cut with an ellipsis. It is centred across the
            // full 96 dp column, so long names do not widen the tile.
            Text(
                text = item.title,
                style = MaterialTheme.typography.bodySmall,
                fontWeight = FontWeight.Medium,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis,
                textAlign = TextAlign.Center,
                modifier = Modifier.fillMaxWidth()
            )
        }
    }
}
