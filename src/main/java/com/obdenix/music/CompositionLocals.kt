/*
 * Declares the composition locals MainActivity fills for its screens. The static ones are read
 * often but change rarely, and a change recomposes the whole provided subtree; the two dynamic
 * ones, insets and player expansion, recompose only the code that reads them. A local with an
 * error default fails fast when read outside a provider, while the nullable and Boolean ones fall
 * back quietly.
 */
package com.obdenix.music

import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.navigation.NavController
import com.obdenix.music.db.MusicDatabase
import com.obdenix.music.listentogether.ListenTogetherManager
import com.obdenix.music.playback.DownloadUtil
import com.obdenix.music.playback.PlayerConnection

// What MainActivity provides to its screens: null player connection until the service is bound.
val LocalPlayerConnection: ProvidableCompositionLocal<PlayerConnection?> = staticCompositionLocalOf { null }
/**
 * Reading any of these three outside MainActivity's provider throws IllegalStateException with the
 * given message.
 */
val LocalDatabase: ProvidableCompositionLocal<MusicDatabase> = staticCompositionLocalOf { error("No database provided") }
val LocalDownloadUtil: ProvidableCompositionLocal<DownloadUtil> = staticCompositionLocalOf { error("No download util provided") }
val LocalNavController: ProvidableCompositionLocal<NavController> = staticCompositionLocalOf { error("No nav controller provided") }
// The system bars, and below the content whatever the player takes.
val LocalPlayerAwareWindowInsets: ProvidableCompositionLocal<WindowInsets> = compositionLocalOf { error("No window insets provided") }
/**
 * False outside a provider; MainActivity sets it from the player sheet's progress being above
 * zero.
 */
val LocalIsPlayerExpanded: ProvidableCompositionLocal<Boolean> = compositionLocalOf { false }
val LocalListenTogetherManager: ProvidableCompositionLocal<ListenTogetherManager?> = staticCompositionLocalOf { null }
