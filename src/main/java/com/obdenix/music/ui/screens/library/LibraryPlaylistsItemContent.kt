/*
 * For each index, picks one of two row composables for a lazy list of visible playlists, and the
 * list calls invoke with its item scope and that index. Only auto playlists get a clickable here,
 * with a handler remembered per item and navController. Every other row hands menuState and
 * coroutineScope to LibraryPlaylistListItem and receives only the item animation modifier.
 */
package com.obdenix.music.ui.screens.library

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.navigation.NavController
import com.obdenix.music.ui.component.LibraryPlaylistListItem
import com.obdenix.music.ui.component.MenuState
import com.obdenix.music.ui.component.PlaylistListItem
import kotlinx.coroutines.CoroutineScope

// Row content for the playlist list: auto playlists open on click, the rest use the library item with its menu.
class LibraryPlaylistsItemContent(
  private val items: List<VisiblePlaylistItem>,
  private val navController: NavController,
  private val menuState: MenuState,
  private val coroutineScope: CoroutineScope,
) {
  @Composable operator fun invoke(scope: LazyItemScope, index: Int) {
    val item = items[index]
    if (item.autoPlaylist) {
      PlaylistListItem(
        item.playlist,
        scope.run {
          // scope.run gives access to animateItem, which exists only as a LazyItemScope member.
          Modifier.fillMaxWidth()
            .clickable(
              onClick = remember(item, navController) { NavigateToItemRouteA(item, navController) },
            )
            .animateItem()
        },
        true,
      )
    } else {
      LibraryPlaylistListItem(menuState, coroutineScope, item.playlist, scope.run { Modifier.animateItem() })
    }
  }
}
