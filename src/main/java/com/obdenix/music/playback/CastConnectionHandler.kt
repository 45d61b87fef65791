package com.obdenix.music.playback

import androidx.media3.common.Player

/** A cast session: while casting, play and pause go to the receiver's remote player instead of the local one. */
class CastConnectionHandler(private val remotePlayer: Player) {
    fun play() = remotePlayer.play()

    fun pause() = remotePlayer.pause()
}
