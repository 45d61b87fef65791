package com.obdenix.music.viewmodels

import androidx.lifecycle.ViewModel
import com.obdenix.music.db.MusicDatabase
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

/** The backup and restore page's view model. */
@HiltViewModel
class BackupRestoreViewModel
@Inject
constructor(
    private val database: MusicDatabase,
) : ViewModel()
