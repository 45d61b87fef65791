/*
 * Passes each search text change to LibraryPlaylistsViewModel.updateSearchQuery, in the shape of a
 * (String) -> Unit callback.
 */
package com.obdenix.music.ui.screens.library

import com.obdenix.music.viewmodels.LibraryPlaylistsViewModel

@Suppress("UNCHECKED_CAST", "NOTHING_TO_INLINE", "unused")
class SearchQueryUpdater(private val viewModel: LibraryPlaylistsViewModel) : ((String) -> Unit) {
    override fun invoke(it: String) = viewModel.updateSearchQuery(it)
}
