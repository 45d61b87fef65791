/*
 * Renders one Spotify track of a lazy list as a card, chosen by index. Clicking it launches a
 * coroutine that plays the liked-tracks list as a queue titled Spotify, starting at that track.
 */
package com.obdenix.music.ui.screens.library

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import com.obdenix.music.extensions.toMediaItem
import com.obdenix.music.playback.PlayerConnection
import com.obdenix.music.playback.queues.ListQueue
import com.velrabex.spotifywrapper.SpotifyTrackItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class TrackItemContent12(
    private val items: List<SpotifyTrackItem>,
    private val coroutineScope: CoroutineScope,
    private val spotifyLikedTracks: State<List<SpotifyTrackItem>>,
    private val playerConnection: PlayerConnection,
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        idx: Int,
    ) {
        val track = items[idx]
        LikedSongCard(
            track.title,
            track.artist,
            track.imageUrl,
            {
                coroutineScope.launch {
                    // The liked list is read when clicked, not when composed, so the queue uses
                    // the latest state, and it need not be the same list as the one displayed.
                    val tracks = spotifyLikedTracks.value
                    val mediaItems = tracks.map { it.toMediaItem() }
                    if (mediaItems.isNotEmpty()) {
                        // indexOf compares by equality, so the start index is -1 when the clicked
                        // track is not in the liked list.
                        val queue = ListQueue(
                            title = "Spotify",
                            items = mediaItems,
                            startIndex = tracks.indexOf(track)
                        )
                        playerConnection.playQueue(queue)
                    } else {
                        // When no liked tracks are loaded, only the clicked track is queued, with
                        // ListQueue's default start index.
                        playerConnection.playQueue(
                            ListQueue(
                                title = "Spotify",
                                items = listOf(track.toMediaItem())
                            )
                        )
                    }
                }
            }
        )
    }
}
