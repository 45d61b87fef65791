/*
 * Starts playback of a Spotify track list from a chosen position. The chosen track is resolved and
 * played at once as a one-item queue, then the tracks after it are resolved in parallel and
 * appended. Tracks before the start index are never queued. A call that gets past the early return
 * cancels the previous launched job, so only the newest request keeps filling the queue.
 */
package com.obdenix.music.ui.tv

import com.obdenix.music.playback.PlayerConnection
import com.obdenix.music.playback.SpotifyTrackResolver
import com.obdenix.music.playback.queues.ListQueue
import com.velrabex.spotifywrapper.SpotifyBridge
import com.velrabex.spotifywrapper.SpotifyTrackItem
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withPermit

class TvSpotifyQueuePlayer(
    private val playerConnection: PlayerConnection,
    private val bridge: SpotifyBridge?,
    private val scope: CoroutineScope,
) {
    /**
     * Holds the latest launched job so the next call can cancel it.
     */
    private var playJob: Job? = null

    fun playFromIndex(
        tracks: List<SpotifyTrackItem>,
        startIndex: Int,
        queueTitle: String,
    ) {
        if (tracks.isEmpty() || bridge == null) return

        // Clamps out-of-range input: with 5 tracks, startIndex 7 becomes 4 and -1 becomes 0.
        val safeIndex = startIndex.coerceIn(0, tracks.lastIndex)
        val selectedTrack = tracks[safeIndex]

        playJob?.cancel()
        playJob = scope.launch {
            // If the chosen track does not resolve, nothing plays and the later tracks are not
            // looked up.
            val firstItem = SpotifyTrackResolver.resolve(selectedTrack) ?: return@launch
            bridge.onPlaybackStarted(
                selectedTrack.title,
                selectedTrack.artist,
                selectedTrack.imageUrl,
            )
            playerConnection.playQueue(
                ListQueue(
                    queueTitle,
                    listOf(firstItem),
                ),
            )
            if (safeIndex + 1 < tracks.size) {
                val tail = coroutineScope {
                    // Resolve the remaining tracks with at most four lookups running at once;
                    // tracks that fail to resolve are skipped.
                    val gate = Semaphore(4)
                    // Indexes count from the track after the start, so with safeIndex 2, tracks[3]
                    // gets index 0.
                    tracks
                        .drop(safeIndex + 1)
                        .mapIndexed { index, track ->
                            async {
                                gate.withPermit {
                                    try {
                                        index to SpotifyTrackResolver.resolve(track)
                                    } catch (e: CancellationException) {
                                        // Rethrown so that a cancelled job stops its lookups
                                        // instead of treating cancellation as a failed track.
                                        throw e
                                    } catch (e: Exception) {
                                        index to null
                                    }
                                }
                            }
                        }
                        .mapNotNull { it.await() }
                        .sortedBy { it.first }
                        .mapNotNull { it.second }
                }
                if (tail.isNotEmpty()) {
                    playerConnection.addToQueue(tail)
                }
            }
        }

    }
}
