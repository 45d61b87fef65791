/*
 * Starts the artists view model's sync through a private extension wrapper.
 */
package com.obdenix.music.ui.screens.library

import com.obdenix.music.viewmodels.LibraryArtistsViewModel

internal fun LibraryArtistsViewModel.syncLibraryArtists() {
    sync()
}
