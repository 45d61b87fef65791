/*
 * Click handler that plays the tracks list, read at click time, from this track's first equal
 * position and passes the title along.
 */
package com.obdenix.music.ui.tv

import com.velrabex.spotifywrapper.SpotifyTrackItem

internal class TvSaunaSpotifyArtistTrackClick(
  private val player: TvSpotifyQueuePlayer,
  private val track: SpotifyTrackItem,
  private val title: String,
  private val tracksDelegate: androidx.compose.runtime.MutableState<List<SpotifyTrackItem>>,
) : () -> Unit {
  override fun invoke() {
    player.playFromIndex(
      tracksDelegate.value,
      tracksDelegate.value.indexOf(track),
      title,
    )
  }
}
