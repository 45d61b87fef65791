package com.obdenix.music.ui.screens.library

// Maps a list index to the key of the item at that index.
class LibraryPlaylistsGridItemKey<T>(
  private val key: (T) -> Any,
  private val items: List<T>,
) : (Int) -> Any {
  /**
   * An index outside items throws; Compose requires each returned key to be unique.
   */
  override operator fun invoke(index: Int): Any = key(items[index])
}
