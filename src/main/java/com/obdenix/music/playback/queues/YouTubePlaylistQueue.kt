/*
 * Queues an online playlist from its loaded songs and fetches later pages while a continuation
 * token remains.
 */
package com.obdenix.music.playback.queues

import androidx.media3.common.MediaItem
import com.obdenix.innertube.YouTube
import com.obdenix.innertube.models.SongItem
import com.obdenix.music.extensions.toMediaItem
import com.obdenix.music.models.MediaMetadata

// An online playlist from the songs already loaded; the rest follows page by page.
class YouTubePlaylistQueue(
    private val playlistId: String,
    private val title: String?,
    private val items: List<SongItem>,
    private var continuation: String?,
    private val startIndex: Int = 0,
) : Queue {
    override val preloadItem: MediaMetadata? = null

    override suspend fun getInitialStatus() =
        Queue.Status(title, items.map { it.toMediaItem() }, startIndex.coerceAtLeast(0))

    override fun hasNextPage() = continuation != null

    /**
     * Each page carries the token for the next one, and a null token ends paging through
     * hasNextPage. Callers must check hasNextPage first, since the token is unwrapped with !!. A
     * failed request throws and keeps the old token.
     */
    override suspend fun nextPage(): List<MediaItem> {
        val page = YouTube.playlistContinuation(continuation!!).getOrThrow()
        continuation = page.continuation
        return page.songs.map { it.toMediaItem() }
    }
}
