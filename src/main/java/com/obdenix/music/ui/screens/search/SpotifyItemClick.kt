/*
 * Click action for a search result that passes its link, the navigator, player connection and a
 * coroutine scope to the shared link launcher.
 */
package com.obdenix.music.ui.screens.search

import androidx.navigation.NavController
import com.obdenix.music.playback.PlayerConnection
import com.obdenix.music.playback.SpotifyLinkLauncher
import com.velrabex.spotifywrapper.SpotifySearchItem
import kotlinx.coroutines.CoroutineScope

internal class SpotifyItemClick(
    private val item: SpotifySearchItem,
    private val navController: NavController,
    private val playerConnection: PlayerConnection,
    private val coroutineScope: CoroutineScope
) : () -> Unit {
    /**
     * The bridge is read from the connection at each click.
     */
    override fun invoke() {
        SpotifyLinkLauncher.launch(
            item.spotifyUrl,
            navController,
            playerConnection,
            playerConnection.spotifyBridge,
            coroutineScope
        )
    }
}
