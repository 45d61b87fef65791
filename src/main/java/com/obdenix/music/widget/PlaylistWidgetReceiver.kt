/*
 * onUpdate holds the broadcast open and, on the IO dispatcher, passes the manager's first non-null
 * snapshot to update. update draws one RemoteViews into all placed widgets. It shows four song
 * covers loaded with Coil, each of which starts MusicService to play its song when tapped. It also
 * shows the joined speed dial titles and playlist names, and sets a root tap that opens the app.
 */
package com.obdenix.music.widget

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.widget.RemoteViews
import coil3.SingletonImageLoader
import coil3.request.ImageRequest
import coil3.request.allowHardware
import coil3.toBitmap
import com.obdenix.music.R
import com.obdenix.music.playback.MusicService
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

// The quick-pick home-screen widget: the first songs' covers, the speed dials and the playlists.
@AndroidEntryPoint
class PlaylistWidgetReceiver : Hilt_PlaylistWidgetReceiver() {
    /**
     * The superclass's onReceive fills this before onUpdate runs.
     */
    @Inject lateinit var playlistWidgetManager: PlaylistWidgetManager

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        // Lets the broadcast outlive onUpdate until finish is called.
        val pending = goAsync()
        CoroutineScope(Dispatchers.IO).launch {
            try {
                // Suspends until the manager holds a snapshot, so an update right after startup
                // waits for the database.
                update(context, playlistWidgetManager.quickPicks.filterNotNull().first())
            } finally {
                // Called in finally so the broadcast ends even when update throws.
                pending.finish()
            }
        }
    }

    companion object {
        private val SONG_VIEWS = intArrayOf(R.id.widget_song_1, R.id.widget_song_2, R.id.widget_song_3, R.id.widget_song_4)

        /** Draws [snapshot] into every placed widget. */
        suspend fun update(context: Context, snapshot: PlaylistWidgetManager.QuickPickSnapshot) {
            val manager = AppWidgetManager.getInstance(context)
            // Redraws every placed instance of this provider, not only the appWidgetIds that
            // onUpdate received.
            val ids = manager.getAppWidgetIds(ComponentName(context, PlaylistWidgetReceiver::class.java))
            if (ids.isEmpty()) return
            val views = RemoteViews(context.packageName, R.layout.widget_quick_picks)
            // With fewer than four songs, the later slots get the icon, a null description and no
            // song tap.
            SONG_VIEWS.forEachIndexed { i, viewId ->
                val song = snapshot.firstSongs.getOrNull(i)
                val cover = song?.thumbnailUrl?.let { loadCover(context, it) }
                if (cover != null) views.setImageViewBitmap(viewId, cover)
                else views.setImageViewResource(viewId, R.drawable.music_note)
                views.setContentDescription(viewId, song?.id)
                // A tap on a song plays it.
                song?.let {
                    // Request code i keeps the four intents apart. Intents that differ only in
                    // extras would match, and FLAG_UPDATE_CURRENT would then give every slot the
                    // last song's id.
                    views.setOnClickPendingIntent(
                        viewId,
                        PendingIntent.getService(
                            context, i,
                            Intent(context, MusicService::class.java)
                                .setAction(MusicService.ACTION_PLAY_SONG)
                                .putExtra(MusicService.EXTRA_SONG_ID, it.id),
                            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT,
                        ),
                    )
                }
            }
            // Titles A and B read as "A · B", and an empty list gives empty text.
            views.setTextViewText(R.id.widget_speed_dials, snapshot.speedDials.joinToString("  ·  ") { it.title })
            views.setTextViewText(R.id.widget_playlists, snapshot.playlists.joinToString("  ·  ") { it.name })
            // A tap elsewhere opens the app.
            context.packageManager.getLaunchIntentForPackage(context.packageName)?.let { launch ->
                views.setOnClickPendingIntent(
                    R.id.widget_root,
                    PendingIntent.getActivity(context, 0, launch, PendingIntent.FLAG_IMMUTABLE),
                )
            }
            manager.updateAppWidget(ids, views)
        }

        /**
         * Any failure yields null, so the slot shows the icon. allowHardware(false) makes the
         * bitmap passed to setImageViewBitmap an ordinary one rather than a hardware bitmap.
         */
        private suspend fun loadCover(context: Context, url: String): Bitmap? = runCatching {
            SingletonImageLoader.get(context).execute(
                ImageRequest.Builder(context).data(url).size(192).allowHardware(false).build()
            ).image?.toBitmap()
        }.getOrNull()
    }
}
