package com.obdenix.music.playback

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/** Pauses the player after a number of minutes, or when the current song ends. */
class SleepTimer(
    private val scope: CoroutineScope,
    private val player: Player,
) : Player.Listener {
    private var sleepTimerJob: Job? = null
    // Wall-clock time the timer fires at; -1 when it waits for the song's end, 0 when off.
    var triggerTime by mutableLongStateOf(0L)
        private set
    var pauseWhenSongEnd by mutableStateOf(false)
        private set
    val isActive: Boolean get() = triggerTime != 0L

    /** [minute] -1 stops at the end of the current song. */
    fun start(minute: Int) {
        sleepTimerJob?.cancel()
        sleepTimerJob = null
        if (minute == -1) {
            pauseWhenSongEnd = true
            triggerTime = -1L
        } else {
            pauseWhenSongEnd = false
            triggerTime = System.currentTimeMillis() + minute * 60_000L
            sleepTimerJob = scope.launch {
                delay(minute * 60_000L)
                player.pause()
                triggerTime = 0L
            }
        }
    }

    fun clear() {
        sleepTimerJob?.cancel()
        sleepTimerJob = null
        pauseWhenSongEnd = false
        triggerTime = 0L
    }

    override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {
        if (pauseWhenSongEnd && (reason == Player.MEDIA_ITEM_TRANSITION_REASON_AUTO ||
                reason == Player.MEDIA_ITEM_TRANSITION_REASON_REPEAT)) {
            clear()
            player.pause()
        }
    }

    override fun onPlaybackStateChanged(playbackState: Int) {
        if (pauseWhenSongEnd && playbackState == Player.STATE_ENDED) clear()
    }
}
