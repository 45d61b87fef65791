package com.obdenix.music

import androidx.compose.runtime.staticCompositionLocalOf
import androidx.navigation.NavController
import com.obdenix.music.db.MusicDatabase
import com.obdenix.music.playback.PlayerConnection

val LocalPlayerConnection = staticCompositionLocalOf<PlayerConnection?> { error("No PlayerConnection provided") }
val LocalDatabase = staticCompositionLocalOf<MusicDatabase> { error("No database provided") }
val LocalNavController = staticCompositionLocalOf<NavController> { error("No NavController provided") }
