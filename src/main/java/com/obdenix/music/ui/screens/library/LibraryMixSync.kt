package com.obdenix.music.ui.screens.library

import com.obdenix.music.viewmodels.LibraryMixViewModel

/** Starts syncing the whole library. */
internal suspend fun syncLibraryMix(viewModel: LibraryMixViewModel) = viewModel.syncAllLibrary()
