/*
 * Click action for a playlist row that starts the queue player on the whole track list at this
 * track's position.
 */
package com.obdenix.music.ui.tv

import androidx.compose.runtime.MutableState

import com.velrabex.spotifywrapper.SpotifyTrackItem

internal class TvSpotifyPlaylistTrackPlay(
    private val player: TvSpotifyQueuePlayer,
    private val t: SpotifyTrackItem,
    private val title: String,
    private val tracks: MutableState<List<SpotifyTrackItem>>,
) : () -> Unit {
    override fun invoke() {
        // The list and the index are both read at click time.
        player.playFromIndex(
            tracks.value,
            tracks.value.indexOf(t),
            title,
        )
    }
}
