/*
 * Suspending action that calls the view model's sync, so it must run in a coroutine.
 */
package com.obdenix.music.ui.screens.library

import com.obdenix.music.viewmodels.LibraryPlaylistsViewModel

class SyncLibraryPlaylists(private val viewModel: LibraryPlaylistsViewModel) {
    suspend operator fun invoke() {
        viewModel.sync()
    }
}
