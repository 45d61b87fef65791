/*
 * Hilt view model whose constructor receives a LyricsHelper, the MusicDatabase and a
 * NetworkConnectivityObserver; it keeps them as private fields and declares nothing else.
 */
package com.obdenix.music.viewmodels

import androidx.lifecycle.ViewModel
import com.obdenix.music.db.MusicDatabase
import com.obdenix.music.lyrics.LyricsHelper
import com.obdenix.music.utils.NetworkConnectivityObserver
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class LyricsMenuViewModel
@Inject
constructor(
    private val lyricsHelper: LyricsHelper,
    private val database: MusicDatabase,
    private val networkConnectivity: NetworkConnectivityObserver,
) : ViewModel()
