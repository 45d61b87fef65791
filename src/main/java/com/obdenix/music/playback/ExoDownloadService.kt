/*
 * The foreground service that DownloadService requests are sent to. It uses the one
 * DownloadManager held by the injected DownloadUtil, shows download progress under notification id
 * 1 on the "download" channel, and has no scheduler. The constructor passes the default update
 * interval, R.string.downloading as the channel name and 0 for the channel description.
 */
package com.obdenix.music.playback

import android.app.Notification
import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.offline.Download
import androidx.media3.exoplayer.offline.DownloadManager
import androidx.media3.exoplayer.offline.DownloadNotificationHelper
import androidx.media3.exoplayer.offline.DownloadService
import androidx.media3.exoplayer.scheduler.Scheduler
import com.obdenix.music.R
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

/** Runs DownloadUtil's downloads in the foreground. */
@OptIn(UnstableApi::class)
@AndroidEntryPoint
class ExoDownloadService : Hilt_ExoDownloadService(
    NOTIFICATION_ID,
    DEFAULT_FOREGROUND_NOTIFICATION_UPDATE_INTERVAL,
    CHANNEL_ID,
    R.string.downloading,
    0,
) {
    @Inject lateinit var downloadUtil: DownloadUtil

    override fun getDownloadManager(): DownloadManager = downloadUtil.downloadManager

    // No scheduler: downloads wait for the app to start again rather than for the network.
    override fun getScheduler(): Scheduler? = null

    /**
     * Builds a progress notification with the system download icon, no content intent and no
     * message, covering all the downloads it is given.
     */
    override fun getForegroundNotification(downloads: MutableList<Download>, notMetRequirements: Int): Notification =
        DownloadNotificationHelper(this, CHANNEL_ID).buildProgressNotification(
            this,
            android.R.drawable.stat_sys_download,
            null,
            null,
            downloads,
            notMetRequirements,
        )

    companion object {
        const val CHANNEL_ID = "download"
        const val NOTIFICATION_ID = 1
    }
}
