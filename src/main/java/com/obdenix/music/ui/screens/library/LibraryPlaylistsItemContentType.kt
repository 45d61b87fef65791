package com.obdenix.music.ui.screens.library

// Maps a list index to the content type of the item at that index.
class LibraryPlaylistsItemContentType<T>(
  private val contentType: (T) -> Any?,
  private val items: List<T>,
) : (Int) -> Any? {
  /**
   * May return null; equal types let Compose reuse compositions between items.
   */
  override operator fun invoke(index: Int): Any? = contentType(items[index])
}
