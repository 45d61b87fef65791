/*
 * Renders one artist cell of a lazy grid, picked by index, handing the shared menu state and
 * coroutine scope to LibraryArtistGridItem along with the grid's item animation modifier.
 */
package com.obdenix.music.ui.screens.library

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.obdenix.music.db.entities.Artist
import com.obdenix.music.ui.component.LibraryArtistGridItem
import com.obdenix.music.ui.component.MenuState
import kotlinx.coroutines.CoroutineScope

internal class ArtistGridItemContent(
    private val items: List<Artist>,
    private val menuState: MenuState,
    private val coroutineScope: CoroutineScope,
) {
    @Composable
    operator fun invoke(scope: LazyGridItemScope, index: Int) {
        // Indexing throws for an index outside items, so the grid's item count must equal
        // items.size.
        val item = items[index]
        LibraryArtistGridItem(
            modifier = with(scope) { Modifier.animateItem() },
            artist = item,
            menuState = menuState,
            coroutineScope = coroutineScope,
        )
    }
}
