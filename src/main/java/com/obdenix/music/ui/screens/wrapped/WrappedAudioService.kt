package com.obdenix.music.ui.screens.wrapped

import android.content.Context
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import com.obdenix.innertube.YouTube
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Loops a song behind the wrapped pages, on its own player apart from the app's queue.
class WrappedAudioService(private val context: Context) {
    private var player: ExoPlayer? = null

    // Starts [songId]'s stream; false when it has none.
    suspend fun play(songId: String): Boolean {
        val stream = YouTube.player(songId).getOrNull() ?: return false
        withContext(Dispatchers.Main) {
            stop()
            player = ExoPlayer.Builder(context).build().apply {
                setMediaItem(MediaItem.fromUri(stream.streamUrl))
                repeatMode = Player.REPEAT_MODE_ONE
                prepare()
                play()
            }
        }
        return true
    }

    fun stop() {
        player?.release()
        player = null
    }
}
