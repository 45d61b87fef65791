/*
 * Queues the rest of an album after a chosen track by resolving each later track concurrently in
 * the caller's scope and handing the resolved items to the player connection in one call.
 */
package com.obdenix.music.ui.screens

import androidx.compose.runtime.MutableState
import com.obdenix.music.playback.PlayerConnection
import com.velrabex.spotifywrapper.SpotifyTrackItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

// Resolves the tracks after startIndex in parallel and queues them in album order.
private suspend fun CoroutineScope.queueTracksFromIndex(
    startIndex: Int,
    playerConnection: PlayerConnection,
    tracks: androidx.compose.runtime.MutableState<List<SpotifyTrackItem>>,
) {
    // i counts from zero at the track after startIndex; for example, startIndex 2 gives album
    // track 3 the index 0.
    val deferred = tracks.value.drop(startIndex + 1).mapIndexed { i, track ->
        async { resolveSpotifyTrack(i, track) }
    }
    // Results that are null or carry a null second value are dropped, so failed tracks leave gaps
    // rather than stopping the queue.
    val mediaItems = deferred.mapNotNull { it.await() }
        .sortedBy { it.first }
        .mapNotNull { it.second }
    // When nothing resolves, addToQueue is never called.
    if (mediaItems.isNotEmpty()) {
        playerConnection.addToQueue(mediaItems)
    }
}
