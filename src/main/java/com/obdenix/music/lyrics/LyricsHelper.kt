package com.obdenix.music.lyrics

import android.content.Context
import com.obdenix.music.utils.NetworkConnectivityObserver
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject

// Minimal: only the shape MusicService injects; the lyrics work is another issue's.
class LyricsHelper @Inject constructor(
    @ApplicationContext private val context: Context,
    private val networkConnectivity: NetworkConnectivityObserver,
)
