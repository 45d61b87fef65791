package com.obdenix.music.playback.queues

import androidx.media3.common.MediaItem
import com.obdenix.music.models.MediaMetadata

// A fixed list; a startIndex not in it (-1) starts at the first item.
class ListQueue(
    val title: String? = null,
    val items: List<MediaItem>,
    val startIndex: Int = 0,
    val position: Long = 0L,
) : Queue {
    override val preloadItem: MediaMetadata? = null

    override suspend fun getInitialStatus() = Queue.Status(title, items, startIndex.coerceAtLeast(0), position)

    override fun hasNextPage() = false

    override suspend fun nextPage() = throw UnsupportedOperationException()
}
