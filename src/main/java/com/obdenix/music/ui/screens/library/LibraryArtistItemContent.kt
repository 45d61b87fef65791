/*
 * Draws one library artist row for a lazy list item chosen by index, sharing one menu state and
 * coroutine scope across every row.
 */
package com.obdenix.music.ui.screens.library

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.obdenix.music.db.entities.Artist
import com.obdenix.music.ui.component.LibraryArtistListItem
import com.obdenix.music.ui.component.MenuState

import kotlinx.coroutines.CoroutineScope

class LibraryArtistItemContent(
    private val items: List<Artist>,
    private val menuState: MenuState,
    private val coroutineScope: CoroutineScope,
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        // items[index] throws when index is out of range, so the list must match the one the lazy
        // list was sized from.
        val artist = items[index]
        // animateItem exists only on LazyItemScope, hence with(scope), letting rows animate when
        // they are added, removed or reordered.
        LibraryArtistListItem(
            menuState = menuState,
            coroutineScope = coroutineScope,
            artist = artist,
            modifier = with(scope) { Modifier.animateItem() },
        )
    }
}
