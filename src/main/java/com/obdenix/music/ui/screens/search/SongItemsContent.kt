package com.obdenix.music.ui.screens.search

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.navigation.NavController

import kotlin.jvm.functions.Function4

/**
 * Item content for a lazy list of Spotify songs; index must be below items.size, or items[index]
 * throws.
 */
internal class SongItemsContent(private val items: List<com.velrabex.spotifywrapper.SpotifySearchItem>, private val navController: NavController, private val playerConnection: com.obdenix.music.playback.PlayerConnection, private val coroutineScope: kotlinx.coroutines.CoroutineScope, private val mediaMetadataState: androidx.compose.runtime.State<com.obdenix.music.models.MediaMetadata?>) : Function4<LazyItemScope, Int, Composer, Int, Unit> {
    override fun invoke(`$this$items`: LazyItemScope, index: Int, composer: Composer, `$changed`: Int) {
      val item =  items[index]
        // A Spotify song counts as playing when the current media id (spotify_flac:<id> or
        // spotify_yt:<id>:<ytId>) carries the track id of its link.
        val isPlaying = mediaMetadataState.value?.id?.split(":")?.getOrNull(1) == item.spotifyUrl.substringAfterLast('/').substringBefore('?')
        // Passing changed = 0 makes the row compare its own arguments.
        SpotifySongRow(item = item, isPlaying = isPlaying, onClick = onSongClick(item,
                navController = navController,
                playerConnection = playerConnection,
                coroutineScope = coroutineScope), composer = composer, changed = 0)
    }
}
