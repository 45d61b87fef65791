/*
 * A click action that plays a whole album track list, starting at one chosen track and labelled
 * with a queue title.
 */
package com.obdenix.music.ui.tv

import androidx.compose.runtime.MutableState
import com.velrabex.spotifywrapper.SpotifyTrackItem

internal class PlayAlbumTrackAction(private val player: TvSpotifyQueuePlayer, private val track: SpotifyTrackItem, private val title: String, private val tracks: MutableState<List<SpotifyTrackItem>>) : () -> Unit {
    override fun invoke() {
        // The list and the start index both come from tracks.value when the click happens, so
        // later list updates are used; indexOf gives the first equal track, or -1 when it is
        // absent.
        player.playFromIndex(
            tracks = tracks.value,
            startIndex = tracks.value.indexOf(track),
            queueTitle = title
        )
    }
}
