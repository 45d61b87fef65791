/*
 * Serves the session's browse tree and turns items added by controllers into playable ones. Each
 * callback runs its work as a coroutine on an IO scope through future, which completes a
 * SettableFuture with the result or the thrown exception. Folder ids are the companion constants
 * at the top level and "section/id" one level down. onGetChildren maps an id to a list built from
 * one snapshot of the database or the download index, then cuts out the requested page.
 */
package com.obdenix.music.playback

import android.content.Context
import androidx.media3.common.MediaItem
import androidx.media3.common.MediaMetadata
import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.offline.Download
import androidx.media3.session.LibraryResult
import androidx.media3.session.MediaLibraryService.LibraryParams
import androidx.media3.session.MediaLibraryService.MediaLibrarySession
import androidx.media3.session.MediaSession
import com.google.common.collect.ImmutableList
import com.google.common.util.concurrent.ListenableFuture
import com.google.common.util.concurrent.SettableFuture
import com.obdenix.music.R
import com.obdenix.music.constants.androidAutoSectionsKey
import com.obdenix.music.db.MusicDatabase
import com.obdenix.music.db.entities.Song
import com.obdenix.music.extensions.toMediaItem
import com.obdenix.music.ui.screens.settings.decodeAndroidAutoSections
import com.obdenix.music.ui.screens.settings.sectionLabel
import com.obdenix.music.utils.dataStore
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/** The browse tree the session offers (the library sections and downloaded songs, from the database), and playback requests by id. */
@OptIn(UnstableApi::class)
class MediaLibrarySessionCallback @Inject constructor(
    @ApplicationContext private val context: Context,
    private val database: MusicDatabase,
    private val downloadUtil: DownloadUtil,
) : MediaLibrarySession.Callback {
    /**
     * SupervisorJob keeps one failed request from cancelling the scope for later requests; nothing
     * in this class cancels the scope.
     */
    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    override fun onGetLibraryRoot(
        session: MediaLibrarySession,
        browser: MediaSession.ControllerInfo,
        params: LibraryParams?,
    ): ListenableFuture<LibraryResult<MediaItem>> = future {
        LibraryResult.ofItem(folder(ROOT, context.getString(R.string.app_name)), params)
    }

    override fun onGetChildren(
        session: MediaLibrarySession,
        browser: MediaSession.ControllerInfo,
        parentId: String,
        page: Int,
        pageSize: Int,
        params: LibraryParams?,
    ): ListenableFuture<LibraryResult<ImmutableList<MediaItem>>> = future {
        // A section's folder id is its id; an artist, album or playlist in it is "section/id".
        val id = parentId.substringAfter('/')
        // Constants are matched before the "section/id" branches. A bare id such as "albums" gives
        // id "albums", and "albums/albums" does not equal it, so it cannot fall into a nested
        // branch. "albums/42" gives id "42" and matches "$ALBUMS/$id".
        val children = when (parentId) {
            // The shown Android Auto sections in the order the settings keep, then the downloads.
            ROOT -> decodeAndroidAutoSections(context.dataStore.data.first()[androidAutoSectionsKey])
                .filter { it.second }.map { (section) -> folder(section.id, context.getString(sectionLabel(section))) } +
                folder(DOWNLOADED, "Downloaded")
            // Each branch takes only the first emission of its flow, a snapshot at request time.
            LIKED -> database.likedSongs().first().map { it.toPlayableItem() }
            SONGS -> database.librarySongs().first().map { it.toPlayableItem() }
            ARTISTS -> database.bookmarkedArtists().first().map { folder("$ARTISTS/${it.id}", it.artist.name) }
            ALBUMS -> database.bookmarkedAlbums().first().map { folder("$ALBUMS/${it.id}", it.title) }
            PLAYLISTS -> database.playlists().first().map { folder("$PLAYLISTS/${it.id}", it.playlist.name) }
            DOWNLOADED -> downloadedSongs().map { it.toPlayableItem() }
            "$ARTISTS/$id" -> database.librarySongs().first().filter { song -> song.artists.any { it.id == id } }.map { it.toPlayableItem() }
            "$ALBUMS/$id" -> database.albumWithSongs(id).first()?.songs.orEmpty().map { it.toPlayableItem() }
            "$PLAYLISTS/$id" -> database.playlistSongs(id).first().map { it.song.toPlayableItem() }
            else -> return@future LibraryResult.ofError(LibraryResult.RESULT_ERROR_BAD_VALUE)
        }
        // Both page bounds are clamped to the list size. With 25 children and pageSize 10, page 2
        // gives items 20 to 25, and page 3 gives an empty list rather than an error.
        val from = (page * pageSize).coerceAtMost(children.size)
        LibraryResult.ofItemList(children.subList(from, (from + pageSize).coerceAtMost(children.size)), params)
    }

    override fun onGetItem(
        session: MediaLibrarySession,
        browser: MediaSession.ControllerInfo,
        mediaId: String,
    ): ListenableFuture<LibraryResult<MediaItem>> = future {
        // Only an id with a stored song resolves; any other id gives RESULT_ERROR_BAD_VALUE.
        database.song(mediaId).first()?.let { LibraryResult.ofItem(it.toPlayableItem(), null) }
            ?: LibraryResult.ofError(LibraryResult.RESULT_ERROR_BAD_VALUE)
    }

    // Items from other controllers carry only their id: a stored song plays with its metadata, any other id as a video id.
    override fun onAddMediaItems(
        mediaSession: MediaSession,
        controller: MediaSession.ControllerInfo,
        mediaItems: List<MediaItem>,
    ): ListenableFuture<List<MediaItem>> = future {
        // The fallback uri is the bare id with no scheme, which resolveStream turns into a stream
        // URL when the item loads. Using the same id as the cache key lets the cache checks find
        // its data by key.
        mediaItems.map { item ->
            database.song(item.mediaId).first()?.toMediaItem()
                ?: item.buildUpon().setUri(item.mediaId).setCustomCacheKey(item.mediaId).build()
        }
    }

    /**
     * Only completed downloads count, read from the current value of downloads. A download whose
     * song row is missing is dropped by mapNotNull.
     */
    private suspend fun downloadedSongs(): List<Song> =
        downloadUtil.downloads.value.values
            .filter { it.state == Download.STATE_COMPLETED }
            .mapNotNull { database.song(it.request.id).first() }

    private fun folder(id: String, title: String) = MediaItem.Builder()
        .setMediaId(id)
        .setMediaMetadata(
            MediaMetadata.Builder().setTitle(title).setIsBrowsable(true).setIsPlayable(false).build()
        )
        .build()

    private fun Song.toPlayableItem(): MediaItem = toMediaItem().let { item ->
        item.buildUpon()
            .setMediaMetadata(item.mediaMetadata.buildUpon().setIsBrowsable(false).setIsPlayable(true).build())
            .build()
    }

    /**
     * runCatching sends any exception from block to setException, so a failed query completes the
     * future exceptionally instead of leaving it pending.
     */
    private fun <T> future(block: suspend () -> T): ListenableFuture<T> =
        SettableFuture.create<T>().also { future ->
            scope.launch { runCatching { block() }.fold(future::set, future::setException) }
        }

    companion object {
        /**
         * Section ids that decodeAndroidAutoSections yields for the root must equal these
         * constants, or their folder's children request falls to the error branch.
         */
        const val ROOT = "root"
        const val LIKED = "liked"
        const val SONGS = "songs"
        const val ARTISTS = "artists"
        const val ALBUMS = "albums"
        const val PLAYLISTS = "playlists"
        const val DOWNLOADED = "downloaded"
    }
}
