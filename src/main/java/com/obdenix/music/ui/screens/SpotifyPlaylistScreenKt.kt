/*
 * Appends the tracks after the started one to the player queue, resolving them concurrently and
 * keeping their list order.
 */
package com.obdenix.music.ui.screens

import androidx.compose.runtime.MutableState
import com.obdenix.music.playback.PlayerConnection
import com.velrabex.spotifywrapper.SpotifyTrackItem
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

internal suspend fun CoroutineScope.addRemainingTracksToQueue(
    startIndex: Int,
    playerConnection: PlayerConnection,
    tracksDelegate: MutableState<List<SpotifyTrackItem>>,
) {
    val tracks = tracksDelegate.value
    // Resolve the tracks after the started one in parallel; a track that fails to resolve is skipped.
    val resolvedTracks = tracks.drop(startIndex + 1).mapIndexed { index, spotifyTrack ->
        async {
            val mediaItem = try {
                resolveTrackMediaItem(spotifyTrack)
            } catch (error: CancellationException) {
                // Cancellation is rethrown so that stopping the scope is not handled as one failed
                // track.
                throw error
            } catch (_: Exception) {
                null
            }
            // The index counts from the first track after the start, so with startIndex 2 the
            // track at position 3 gets index 0.
            index to mediaItem
        }
    }.mapNotNull { it.await() }
        .sortedBy { (index, _) -> index }
        .mapNotNull { (_, mediaItem) -> mediaItem }
    // Nothing is queued when startIndex is the last track or every resolve fails.
    if (resolvedTracks.isNotEmpty()) {
        playerConnection.addToQueue(resolvedTracks)
    }
}
