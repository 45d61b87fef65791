/*
 * Renders one row of the artist screen's track list for a lazy-list index. The row is numbered by
 * its place in the shared tracks state and marked as playing from the current media metadata.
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

// Item content of the artist screen's track list; `title` is the artist screen title used as queue name.
class TvSpotifyArtistTrackItem(
    val items: List<SpotifyTrackItem>,
    val player: TvSpotifyQueuePlayer,
    val title: String,
    val tracks: MutableState<List<SpotifyTrackItem>>,
    val mediaMetadata: State<MediaMetadata?>,
)

@Composable
operator fun TvSpotifyArtistTrackItem.invoke(scope: LazyItemScope, index: Int) {
    val t = items[index]
    /**
     * The number is the one-based position in tracks, not in items, so a track missing from tracks
     * shows 0 because indexOf returns -1.
     */
    val n = tracks.value.indexOf(t) + 1
    val currentMediaId = mediaMetadata.value?.id
    /**
     * The click action is remembered per player, track and title only, and tracks is handed over
     * as the state object rather than its current value.
     */
    TvTrackRow(
        trackNo = n, title = t.title, artist = t.artist,
        length = fmtMs(t.durationMs),
        onClick = remember(player, t, title) { TvSpotifyArtistTrackAction(player, t, title, tracks) },
        modifier = Modifier.padding(horizontal = 16.dp),
        playing = SpotifyTrackResolver.isCurrent(currentMediaId, t),
    )
}
