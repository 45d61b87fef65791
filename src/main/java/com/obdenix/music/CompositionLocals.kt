package com.obdenix.music

import androidx.compose.runtime.staticCompositionLocalOf
import com.obdenix.music.playback.PlayerConnection

val LocalPlayerConnection = staticCompositionLocalOf<PlayerConnection?> { error("No PlayerConnection provided") }
