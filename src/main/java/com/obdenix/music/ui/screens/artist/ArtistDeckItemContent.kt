/*
 * Draws one album card of a lazy list by index, 140 dp wide, with the album's thumbnail at a
 * square ratio. The card is marked active when its id matches the current media id. Clicking the
 * card opens that album.
 */
package com.obdenix.music.ui.screens.artist

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.obdenix.innertube.models.AlbumItem
import com.obdenix.music.ui.component.YouTubeGridItem
import kotlinx.coroutines.CoroutineScope

class ArtistDeckItemContent(
    private val items: List<AlbumItem>,
    private val mediaMetadataId: String?,
    private val navController: NavController,
    private val cardScope: CoroutineScope,
    private val isPlaying: Boolean,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val albumItem = items[index]
        // The match is by id alone, so a null mediaMetadataId only marks a card active if that
        // album's id is also null.
        val isActive = mediaMetadataId == albumItem.id
        YouTubeGridItem(
            item = albumItem,
            thumbnailRatio = 1f,
            isActive = isActive,
            isPlaying = isPlaying,
            modifier =
                Modifier
                    .width(140.dp)
                    .clickable(
                        onClick = remember(navController, albumItem) {
                            NavigateToAlbumAction(navController, albumItem)
                        },
                    ),
            coroutineScope = cardScope,
        )
    }
}
