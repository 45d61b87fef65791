package com.obdenix.music.utils

import android.content.Context

// Minimal: only the shape LyricsHelper takes; the observing is another issue's.
class NetworkConnectivityObserver(private val context: Context)
