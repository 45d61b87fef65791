package com.obdenix.music.ui.screens

import androidx.media3.common.MediaItem
import com.velrabex.spotifywrapper.SpotifyTrackItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

// Resolves up to 60 tracks after startIndex concurrently, keeping their order and skipping unresolved ones.
suspend fun CoroutineScope.remainingMediaItems(
    tracks: List<SpotifyTrackItem>,
    startIndex: Int,
): List<MediaItem> {
    // Excludes the current track: startIndex 2 over 100 tracks gives indices 3..62; past the end
    // gives an empty list.
    val remaining = tracks.drop(startIndex + 1).take(60)
    return remaining.map { track ->
        async { resolveTrackMediaItem(track) }
    }.mapNotNull { it.await() }
}
