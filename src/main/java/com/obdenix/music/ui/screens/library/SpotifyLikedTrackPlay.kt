/*
 * Plays a tapped liked Spotify track at once, then fills the queue with the rest of the liked
 * list. Invoking the object launches one coroutine in the given scope. That coroutine drops
 * duplicate ids, resolves the tapped track, notifies the bridge and starts a one-item queue, then
 * resolves the other tracks in parallel and appends the ones that resolved.
 */
package com.obdenix.music.ui.screens.library

import androidx.compose.runtime.State
import com.obdenix.music.playback.PlayerConnection
import com.obdenix.music.playback.SpotifyTrackResolver
import com.obdenix.music.playback.queues.ListQueue
import com.velrabex.spotifywrapper.SpotifyTrackItem
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

/**
 * Resolve [track] and play it, then resolve up to 50 other tracks of [spotifyLikedTracks]
 * concurrently and queue them behind it in their original order.
 */
internal class SpotifyLikedTrackPlay(
    private val scope: CoroutineScope,
    private val track: SpotifyTrackItem,
    private val playerConnection: PlayerConnection,
    private val spotifyLikedTracks: State<List<SpotifyTrackItem>>,
) : () -> Unit {
    override fun invoke() {
        scope.launch {
            // Keeps the first entry for each id, so a track listed twice is resolved and queued
            // once; groupBy keeps first-seen order.
            val liked =
                spotifyLikedTracks.value
                    .groupBy { it.id }
                    .map { (_, duplicates) -> duplicates.first() }
            // If the tapped track can't be resolved, nothing plays and no other track is resolved.
            val first = SpotifyTrackResolver.resolve(track) ?: return@launch

            playerConnection.spotifyBridge?.onPlaybackStarted(
                title = track.title,
                artist = track.artist,
                imageUrl = track.imageUrl,
            )
            playerConnection.playQueue(
                ListQueue(
                    title = "Spotify Liked Songs",
                    items = listOf(first),
                    startIndex = 0,
                ),
            )

            // With one or no distinct liked tracks nothing is queued, even when that one track
            // differs from the tapped one.
            if (liked.size <= 1) return@launch
            val remaining = liked.filter { it.id != track.id }.take(50)
            val match =
                coroutineScope {
                    remaining
                        .mapIndexed { index, spotifyTrack ->
                            async {
                                // A failed resolve becomes null so one bad track doesn't fail the
                                // whole coroutineScope; cancellation is rethrown so the launch can
                                // still be stopped.
                                val resolved =
                                    try {
                                        SpotifyTrackResolver.resolve(spotifyTrack)
                                    } catch (e: CancellationException) {
                                        throw e
                                    } catch (e: Exception) {
                                        null
                                    }
                                // The index keeps list order: if tracks 0 and 2 resolve and track
                                // 1 gives null, the queue gets 0 then 2.
                                index to resolved
                            }
                        }.mapNotNull { it.await() }
                        .sortedBy { (index, _) -> index }
                        .mapNotNull { (_, item) -> item }
                }
            // Added after the first track has started, so playback doesn't wait for the parallel
            // resolves.
            if (match.isNotEmpty()) playerConnection.addToQueue(match)
        }
    }
}
