/*
 * Renders one playlist track row for an index. It combines the cast track, the shared tracks list,
 * the now-playing metadata, the playing flag and a remembered click handler.
 */
package com.obdenix.music.ui.tv

import com.obdenix.music.playback.SpotifyTrackResolver
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.velrabex.spotifywrapper.SpotifyTrackItem

internal class TvSaunaSpotifyPlaylistItemContent(
  private val items: List<*>,
  private val player: TvSpotifyQueuePlayer,
  private val title: String,
  private val tracksDelegate: androidx.compose.runtime.MutableState<List<SpotifyTrackItem>>,
  private val mediaMetadataDelegate: androidx.compose.runtime.State<com.obdenix.music.models.MediaMetadata?>,
  private val isPlayingDelegate: androidx.compose.runtime.State<Boolean>,
) {
  @Composable
  operator fun invoke(scope: androidx.compose.foundation.lazy.LazyItemScope, index: Int) {
    // Items must be SpotifyTrackItem; any other element throws ClassCastException.
    val track = items[index] as SpotifyTrackItem
    // The one-based position in the tracks list, not items; the first equal match wins, and a
    // missing track gives 0.
    val trackIndex = tracksDelegate.value.indexOf(track) + 1
    val trackTitle = track.title
    val artist = track.artist
    val imageUrl = track.imageUrl
    // Reading these State values during composition makes the row recompose when they change; null
    // metadata passes a null id.
    val active = SpotifyTrackResolver.isCurrent(mediaMetadataDelegate.value?.id, track)
    val playing = isPlayingDelegate.value
    // Not keyed on the tracks state: the handler reads the current list when it is clicked.
    val onClick =
      remember(player, track, title) {
        TvSaunaSpotifyPlaylistTrackClick(player, track, title, tracksDelegate)
      }
    SaunaDetailTrackRow(
      trackIndex,
      trackTitle,
      artist,
      imageUrl,
      active,
      playing,
      onClick,
    )
  }

}
