package com.obdenix.music.ui.tv

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

/**
 * Each flag is Compose state, so writes recompose readers, and nothing here keeps the three
 * exclusive.
 */
class TvChromeState {
    var settingsOpen by mutableStateOf(false)
    var queueOpen by mutableStateOf(false)
    var lyricsOpen by mutableStateOf(false)
}
