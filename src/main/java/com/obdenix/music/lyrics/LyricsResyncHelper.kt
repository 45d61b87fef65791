package com.obdenix.music.lyrics

import kotlinx.coroutines.flow.MutableSharedFlow

// Asks the shown lyrics to find their current line again (after a seek or a timing change).
object LyricsResyncHelper {
    val resyncTrigger = MutableSharedFlow<Unit>(extraBufferCapacity = 1)
}
