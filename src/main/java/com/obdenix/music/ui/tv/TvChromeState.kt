package com.obdenix.music.ui.tv

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

/**
 * Each flag is Compose state, so writes recompose readers, and nothing here keeps them
 * exclusive.
 */
class TvChromeState {
    var settingsOpen by mutableStateOf(false)
    var queueOpen by mutableStateOf(false)
    var lyricsOpen by mutableStateOf(false)
    var accountOpen by mutableStateOf(false)
    var changelogOpen by mutableStateOf(false)
}
