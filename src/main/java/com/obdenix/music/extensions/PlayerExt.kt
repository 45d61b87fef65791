/*
 * Cycles a Media3 player's repeat mode, one step for each call.
 */
package com.obdenix.music.extensions

import androidx.media3.common.Player
import androidx.media3.common.Player.REPEAT_MODE_ALL
import androidx.media3.common.Player.REPEAT_MODE_OFF
import androidx.media3.common.Player.REPEAT_MODE_ONE

// Off, then all, then one, then off again.
fun Player.toggleRepeatMode() {
    // Any other value goes back to off.
    repeatMode = when (repeatMode) {
        REPEAT_MODE_OFF -> REPEAT_MODE_ALL
        REPEAT_MODE_ALL -> REPEAT_MODE_ONE
        else -> REPEAT_MODE_OFF
    }
}
