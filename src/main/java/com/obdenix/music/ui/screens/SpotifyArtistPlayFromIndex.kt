/*
 * Queues an artist's tracks after a start index onto the player, resolving each one concurrently
 * in the caller's scope.
 */
package com.obdenix.music.ui.screens

import androidx.compose.runtime.MutableState
import com.obdenix.music.playback.PlayerConnection
import com.velrabex.spotifywrapper.SpotifyTrackItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

// Resolves the tracks after the start index concurrently and queues them in their original order.
private suspend fun CoroutineScope.addTracksToQueue(
    startIndex: Int,
    playerConnection: PlayerConnection,
    tracks: MutableState<List<SpotifyTrackItem>>,
) {
    // With startIndex 2 and five tracks, tracks 3 and 4 get offsets 0 and 1.
    val deferredItems = tracks.value.drop(startIndex + 1).mapIndexed { offset, spotifyTrack ->
        async {
            // A track that resolves to null is left out of the queue.
            resolveTrackMediaItem(spotifyTrack)?.let { offset to it }
        }
    }

    val orderedItems = deferredItems.mapNotNull { it.await() }.sortedBy { (offset, _) -> offset }
    val mediaItems = orderedItems.mapNotNull { (_, item) -> item }

    // Skips the queue call when no track resolved.
    if (mediaItems.isNotEmpty()) {
        playerConnection.addToQueue(mediaItems)
    }
}
