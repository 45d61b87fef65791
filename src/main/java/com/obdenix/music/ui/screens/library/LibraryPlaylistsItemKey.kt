package com.obdenix.music.ui.screens.library

// Maps a list index to the key of the item at that index.
class LibraryPlaylistsItemKey<T>(
  private val key: (T) -> Any,
  private val items: List<T>,
) : (Int) -> Any {
  /**
   * An out-of-range index throws; Compose needs these keys unique across items.
   */
  override operator fun invoke(index: Int): Any = key(items[index])
}
