/*
 * Click action that plays the current track list from this track's position, which is looked up
 * each time it is invoked.
 */
package com.obdenix.music.ui.tv

import androidx.compose.runtime.MutableState

import com.velrabex.spotifywrapper.SpotifyTrackItem

internal class TvSpotifyArtistTrackAction(
  private val player: TvSpotifyQueuePlayer,
  private val track: SpotifyTrackItem,
  private val queueTitle: String,
  private val tracksState: MutableState<List<SpotifyTrackItem>>,
) : () -> Unit {
  override fun invoke() {
    // indexOf gives the first equal track, or -1 if the track is no longer in the list.
    player.playFromIndex(
      tracksState.value,
      tracksState.value.indexOf(track),
      queueTitle,
    )
  }
}
