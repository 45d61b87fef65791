package com.obdenix.music.playback

import android.os.SystemClock
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import com.obdenix.music.lastfm.LastFM
import com.obdenix.music.models.MediaMetadata
import com.obdenix.music.utils.reportException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Scrobbles what the player plays to Last.fm by the user's rules: a song of at least [minSongDuration] s counts
 * once it has played for [delayPercent] of its length or [delaySeconds], whichever comes first.
 */
class LastFmScrobbler(
    private val player: Player,
    private val scope: CoroutineScope,
    private val sessionKey: suspend () -> String?,
) : Player.Listener {
    var enabled = false
    var useNowPlaying = false
    var delayPercent = 0.5f
    var minSongDuration = 30
    var delaySeconds = 180

    private var song: MediaMetadata? = null
    private var startedAt = 0L // seconds since the epoch
    private var playedMs = 0L // before the current stretch of playing
    private var playingSince: Long? = null // elapsed realtime, while playing
    private var pending: Job? = null

    override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {
        pending?.cancel()
        song = mediaItem?.localConfiguration?.tag as? MediaMetadata
        startedAt = System.currentTimeMillis() / 1000
        playedMs = 0
        playingSince = if (player.isPlaying) SystemClock.elapsedRealtime() else null
        val song = song ?: return
        if (enabled && useNowPlaying) scope.launch {
            val key = sessionKey() ?: return@launch
            LastFM.updateNowPlaying(key, song.artistNames(), song.title, song.album?.title, song.duration).onFailure(::reportException)
        }
        scheduleScrobble()
    }

    override fun onIsPlayingChanged(isPlaying: Boolean) {
        playingSince?.let { playedMs += SystemClock.elapsedRealtime() - it }
        playingSince = if (isPlaying) SystemClock.elapsedRealtime() else null
        pending?.cancel()
        scheduleScrobble()
    }

    // While playing, the scrobble goes out when the song's played time reaches the threshold.
    private fun scheduleScrobble() {
        val song = song ?: return
        if (!enabled || playingSince == null || song.duration < minSongDuration) return
        val thresholdMs = minOf((song.duration * delayPercent * 1000).toLong(), delaySeconds * 1000L)
        pending = scope.launch {
            delay((thresholdMs - playedMs).coerceAtLeast(0))
            this@LastFmScrobbler.song = null // once per play
            val key = sessionKey() ?: return@launch
            LastFM.scrobble(key, song.artistNames(), song.title, song.album?.title, startedAt).onFailure(::reportException)
        }
    }

    private fun MediaMetadata.artistNames() = artists.joinToString { it.name }
}
