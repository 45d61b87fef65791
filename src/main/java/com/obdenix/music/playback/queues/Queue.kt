package com.obdenix.music.playback.queues

import androidx.media3.common.MediaItem
import com.obdenix.music.models.MediaMetadata

// Something to play: its first items, then more pages while it has them.
interface Queue {
    // Shown while the first items load; null when nothing is known yet.
    val preloadItem: MediaMetadata?

    suspend fun getInitialStatus(): Status

    fun hasNextPage(): Boolean

    suspend fun nextPage(): List<MediaItem>

    data class Status(
        val title: String?,
        val items: List<MediaItem>,
        val mediaItemIndex: Int,
        val position: Long = 0L, // ms
    )
}
