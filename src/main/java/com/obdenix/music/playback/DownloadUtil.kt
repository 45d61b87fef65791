/*
 * Manages song downloads with a Media3 DownloadManager. Its data source copies what streaming
 * already put in the player cache, fetches the rest, and resolves each URI through resolveStream.
 * Requests go through ExoDownloadService. A listener mirrors every change into the downloads map
 * and into the song's isDownloaded and dateDownload in the database. At construction the map is
 * seeded from the manager's download index.
 */
package com.obdenix.music.playback

import android.content.Context
import androidx.core.net.toUri
import androidx.media3.common.util.UnstableApi
import androidx.media3.database.DatabaseProvider
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.datasource.ResolvingDataSource
import androidx.media3.datasource.cache.CacheDataSource
import androidx.media3.datasource.cache.SimpleCache
import androidx.media3.exoplayer.offline.Download
import androidx.media3.exoplayer.offline.DownloadManager
import androidx.media3.exoplayer.offline.DownloadRequest
import androidx.media3.exoplayer.offline.DownloadService
import com.obdenix.music.db.MusicDatabase
import com.obdenix.music.di.DownloadCache
import com.obdenix.music.di.PlayerCache
import com.obdenix.music.models.MediaMetadata
import dagger.hilt.android.qualifiers.ApplicationContext
import java.time.LocalDateTime
import java.util.concurrent.Executors
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking

/** Downloads songs into the download cache (through ExoDownloadService) and tracks them by song id. */
@OptIn(UnstableApi::class)
@Singleton
class DownloadUtil @Inject constructor(
    @ApplicationContext private val context: Context,
    private val database: MusicDatabase,
    databaseProvider: DatabaseProvider,
    @DownloadCache downloadCache: SimpleCache,
    @PlayerCache playerCache: SimpleCache,
) {
    // What streaming already cached is copied, the rest fetched from the stream.
    private val dataSourceFactory = ResolvingDataSource.Factory(
        CacheDataSource.Factory()
            .setCache(playerCache)
            .setUpstreamDataSourceFactory(DefaultDataSource.Factory(context))
            .setCacheWriteDataSinkFactory(null),
        ::resolveStream,
    )

    /**
     * Downloads are written into downloadCache and run on a pool of two threads.
     */
    val downloadManager = DownloadManager(
        context,
        databaseProvider,
        downloadCache,
        dataSourceFactory,
        Executors.newFixedThreadPool(2),
    )

    // Every known download by song id.
    private val _downloads = MutableStateFlow<Map<String, Download>>(emptyMap())
    val downloads: StateFlow<Map<String, Download>> = _downloads.asStateFlow()

    init {
        // use closes the cursor. The whole map is published at once, before the listener is added.
        downloadManager.downloadIndex.getDownloads().use { cursor ->
            val found = mutableMapOf<String, Download>()
            while (cursor.moveToNext()) found[cursor.download.request.id] = cursor.download
            _downloads.value = found
        }
        downloadManager.addListener(object : DownloadManager.Listener {
            override fun onDownloadChanged(manager: DownloadManager, download: Download, finalException: Exception?) {
                // Each change makes a new map under the request id, which is the song id, so
                // collectors of downloads see every progress update.
                _downloads.value += download.request.id to download
                // Only completion marks the song as downloaded. Failed or stopped downloads leave
                // the flag as it is.
                if (download.state == Download.STATE_COMPLETED) markDownloaded(download.request.id, true)
            }

            override fun onDownloadRemoved(manager: DownloadManager, download: Download) {
                _downloads.value -= download.request.id
                markDownloaded(download.request.id, false)
            }
        })
    }

    /**
     * The song row is inserted first, so markDownloaded finds it when the download completes. The
     * song id serves as request id, URI and custom cache key.
     */
    fun download(metadata: MediaMetadata) {
        database.query { insert(metadata) }
        val request = DownloadRequest.Builder(metadata.id, metadata.id.toUri())
            .setCustomCacheKey(metadata.id)
            .setData(metadata.title.toByteArray())
            .build()
        // false sends the request without starting the service in the foreground.
        DownloadService.sendAddDownload(context, ExoDownloadService::class.java, request, false)
    }

    fun remove(songId: String) {
        DownloadService.sendRemoveDownload(context, ExoDownloadService::class.java, songId, false)
    }

    private fun markDownloaded(songId: String, downloaded: Boolean) {
        database.query {
            // runBlocking reads the current row inside the query block. A song with no row is
            // skipped. dateDownload is set to now on download and cleared on removal.
            val song = runBlocking { song(songId).first() }?.song ?: return@query
            update(song.copy(isDownloaded = downloaded, dateDownload = if (downloaded) LocalDateTime.now() else null))
        }
    }
}
