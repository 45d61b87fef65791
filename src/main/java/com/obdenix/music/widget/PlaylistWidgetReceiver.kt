package com.obdenix.music.widget

import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

/** The quick-pick widget's receiver; Hilt_PlaylistWidgetReceiver injects it on each broadcast. */
@AndroidEntryPoint
class PlaylistWidgetReceiver : Hilt_PlaylistWidgetReceiver() {
    @Inject lateinit var playlistWidgetManager: PlaylistWidgetManager
}
