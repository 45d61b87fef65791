package com.obdenix.music.viewmodels

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import com.obdenix.music.db.MusicDatabase
import com.obdenix.music.utils.SyncUtils
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class OnlinePodcastViewModel
@Inject
constructor(
    savedStateHandle: SavedStateHandle,
    private val database: MusicDatabase,
    private val syncUtils: SyncUtils,
) : ViewModel()
