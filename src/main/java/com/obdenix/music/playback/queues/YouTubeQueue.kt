package com.obdenix.music.playback.queues

import androidx.media3.common.MediaItem
import com.obdenix.innertube.YouTube
import com.obdenix.innertube.models.WatchEndpoint
import com.obdenix.music.extensions.toMediaItem
import com.obdenix.music.models.MediaMetadata

// The queue YouTube Music plays for an endpoint: a song within its playlist, or a radio.
class YouTubeQueue(
    private val endpoint: WatchEndpoint,
    override val preloadItem: MediaMetadata? = null,
) : Queue {
    override suspend fun getInitialStatus(): Queue.Status {
        val next = YouTube.next(endpoint).getOrThrow()
        return Queue.Status(next.title, next.items.map { it.toMediaItem() }, next.currentIndex ?: 0)
    }

    // The stand-in answers a whole radio at once.
    override fun hasNextPage() = false

    override suspend fun nextPage(): List<MediaItem> = throw UnsupportedOperationException()
}
