/*
 * Renders one album track as a TV row, numbered by its place in the shared track list and marked
 * active when it matches the current media id. Clicking the row plays the whole list starting from
 * that track.
 */
package com.obdenix.music.ui.tv

import com.obdenix.music.playback.SpotifyTrackResolver
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.obdenix.music.models.MediaMetadata
import com.velrabex.spotifywrapper.SpotifyTrackItem

@Composable
private fun LazyItemScope.spotifyAlbumTrackContent(
  player: TvSpotifyQueuePlayer,
  queueTitle: String,
  tracksState: MutableState<List<SpotifyTrackItem>>,
  mediaMetadataState: State<MediaMetadata?>,
  item: SpotifyTrackItem,
) {
  // indexOf finds the first equal item, so duplicate tracks share one number, and a track not in
  // the list yields -1, which shows as 0.
  val trackNumber = tracksState.value.indexOf(item) + 1
  val artistNames = item.artist
  val durationStr = fmtMs(item.durationMs)

  val isActive = SpotifyTrackResolver.isCurrent(mediaMetadataState.value?.id, item)
  TvTrackRow(
    trackNumber,
    item.title,
    artistNames,
    durationStr,
    {
      // The start index is looked up again at click time, so it uses the list as it stands then.
      player.playFromIndex(
        tracksState.value,
        tracksState.value.indexOf(item),
        queueTitle,
      )
    },
    Modifier.padding(horizontal = 16.dp),
    isActive,
  )
}
