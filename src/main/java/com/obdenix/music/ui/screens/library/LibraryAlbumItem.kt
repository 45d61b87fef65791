/*
 * Renders one album row of a lazy list, picked by index into items. The playback states are read
 * during composition, so the row recomposes when the current media or the playing flag changes.
 * The list, menu state and both states are all supplied at construction.
 */
package com.obdenix.music.ui.screens.library

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import com.obdenix.music.db.entities.Album
import com.obdenix.music.models.MediaMetadata
import com.obdenix.music.ui.component.LibraryAlbumListItem
import com.obdenix.music.ui.component.MenuState

// List row for a library album; marked active when it is the album of the current media.
internal class LibraryAlbumItem(
    private val items: List<Album>,
    private val menuState: MenuState,
    private val mediaMetadata: State<MediaMetadata?>,
    private val isPlaying: State<Boolean>,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val item = items[index]
        // When nothing is loaded, the right side of the isActive comparison is null, so the row is
        // not marked active.
        LibraryAlbumListItem(
            modifier = with(scope) { Modifier.animateItem() },
            menuState = menuState,
            album = item,
            isActive = item.id == mediaMetadata.value?.album?.id,
            isPlaying = isPlaying.value,
        )
    }
}
