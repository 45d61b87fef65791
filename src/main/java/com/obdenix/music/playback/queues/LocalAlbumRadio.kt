/*
 * Plays a stored album from the chosen song, then appends one page of online radio built from the
 * album's last song. hasNextPage turns false once nextPage has run.
 */
package com.obdenix.music.playback.queues

import androidx.media3.common.MediaItem
import com.obdenix.innertube.YouTube
import com.obdenix.innertube.models.WatchEndpoint
import com.obdenix.music.db.entities.AlbumWithSongs
import com.obdenix.music.extensions.toMediaItem
import com.obdenix.music.models.MediaMetadata
import com.obdenix.music.models.toMediaMetadata

// A stored album from the tapped song, then a radio of its artists' other songs.
class LocalAlbumRadio(
    private val albumWithSongs: AlbumWithSongs,
    private val startIndex: Int = 0,
) : Queue {
    override val preloadItem: MediaMetadata? = albumWithSongs.songs.getOrNull(startIndex)?.toMediaMetadata()

    private var radioLoaded = false

    override suspend fun getInitialStatus() = Queue.Status(
        albumWithSongs.album.title,
        albumWithSongs.songs.map { it.toMediaItem() },
        startIndex.coerceAtLeast(0),
    )

    override fun hasNextPage() = !radioLoaded && albumWithSongs.songs.isNotEmpty()

    /**
     * radioLoaded is set before the request, so a failed request is not retried. The album's song
     * ids are filtered out so its songs are not queued again. last() relies on hasNextPage having
     * ruled out an empty album.
     */
    override suspend fun nextPage(): List<MediaItem> {
        radioLoaded = true
        val albumSongIds = albumWithSongs.songs.map { it.id }.toSet()
        return YouTube.next(WatchEndpoint(videoId = albumWithSongs.songs.last().id)).getOrThrow()
            .items.filter { it.id !in albumSongIds }
            .map { it.toMediaItem() }
    }
}
