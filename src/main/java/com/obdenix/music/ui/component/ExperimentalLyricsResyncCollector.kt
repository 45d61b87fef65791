/*
 * Collects the shared resync trigger and runs the current resync lambda on each emission, but only
 * while lyrics are shown.
 */
package com.obdenix.music.ui.component

import androidx.compose.runtime.State
import com.obdenix.music.lyrics.LyricsResyncHelper

internal class ExperimentalLyricsResyncCollector(
    private val latestShowLyrics: State<Boolean>,
    private val latestResyncLyrics: State<() -> Unit>,
) {
    suspend operator fun invoke() {
        LyricsResyncHelper.resyncTrigger.collect {
            if (latestShowLyrics.value) {
                latestResyncLyrics.value()
            }
        }
    }
}
