/*
 * Renders one row of the playlist screen's track list for a lazy-list index. It shows the title,
 * artist and formatted duration, and wires a click that plays the playlist from this track.
 */
package com.obdenix.music.ui.tv

import com.obdenix.music.playback.SpotifyTrackResolver
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.obdenix.music.models.MediaMetadata
import com.velrabex.spotifywrapper.SpotifyTrackItem

// Item content of the playlist screen's track list; `title` is the playlist title used as queue name.
class TvSpotifyPlaylistTrackItem(
    val items: List<SpotifyTrackItem>,
    val player: TvSpotifyQueuePlayer,
    val title: String,
    val tracks: MutableState<List<SpotifyTrackItem>>,
    val mediaMetadata: State<MediaMetadata?>,
)

@Composable
operator fun TvSpotifyPlaylistTrackItem.invoke(
    scope: LazyItemScope,
    index: Int,
) {
    val t = items[index]
    /**
     * The number is the one-based position in tracks rather than items, so a track missing from
     * tracks shows 0.
     */
    val n = tracks.value.indexOf(t) + 1
    val currentMediaId = mediaMetadata.value?.id
    TvTrackRow(
        trackNo = n,
        title = t.title,
        artist = t.artist,
        length = fmtMs(t.durationMs),
        onClick =
            remember(player, t, title) {
                // This is keyed on player, track and title only, and the play action reads
                // tracks.value when clicked, so a list change needs no new action.
                TvSpotifyPlaylistTrackPlay(player, t, title, tracks)
            },
        modifier = Modifier.padding(horizontal = 16.dp),
        playing = SpotifyTrackResolver.isCurrent(currentMediaId, t),
    )
}
