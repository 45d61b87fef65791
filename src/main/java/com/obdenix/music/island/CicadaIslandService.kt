/*
 * Runs a foreground service that floats an island of now-playing info over other apps and passes
 * its taps on to the player. It binds MusicService, copies the player state, metadata, artwork and
 * lyrics into snapshot-state fields that CicadaIslandOverlay reads, and runs timers that move mode
 * between Pill, Expanded and Hidden. Because a service has no lifecycle or saved-state owner, this
 * one acts as both for its ComposeView. The overlay window appears only once the settings flow
 * first emits with the island enabled. When the island is disabled or the overlay permission is
 * missing, the service stops.
 */
package com.obdenix.music.island

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.content.pm.ServiceInfo
import android.graphics.Bitmap
import android.graphics.PixelFormat
import android.net.Uri
import android.os.Build
import android.os.IBinder
import android.provider.Settings
import android.view.Gravity
import android.view.WindowManager
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.ComposeView
import androidx.core.app.NotificationCompat
import androidx.core.app.ServiceCompat
import androidx.core.content.ContextCompat
import android.app.Service
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.setViewTreeLifecycleOwner
import androidx.media3.common.Player
import androidx.savedstate.SavedStateRegistry
import androidx.savedstate.SavedStateRegistryController
import androidx.savedstate.SavedStateRegistryOwner
import androidx.savedstate.setViewTreeSavedStateRegistryOwner
import coil3.SingletonImageLoader
import coil3.request.ImageRequest
import coil3.request.allowHardware
import coil3.toBitmap
import com.obdenix.music.R
import com.obdenix.music.lyrics.LyricsEntry
import com.obdenix.music.lyrics.LyricsHelper
import com.obdenix.music.lyrics.LyricsUtils
import com.obdenix.music.playback.MusicService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.launch

/**
 * Hosts [CicadaIslandOverlay] in an overlay window above other apps, for as long as the island is
 * enabled, showing what the bound MusicService plays.
 */
@OptIn(ExperimentalCoroutinesApi::class)
class CicadaIslandService : Service(), LifecycleOwner, SavedStateRegistryOwner {
    // The overlay's lifecycle: resumed while it is on screen, as an activity's would be.
    private val lifecycleRegistry = LifecycleRegistry(this)
    override val lifecycle: Lifecycle get() = lifecycleRegistry
    /**
     * ComposeView needs a SavedStateRegistryOwner in its view tree, and this controller provides
     * it.
     */
    private val savedStateController = SavedStateRegistryController.create(this)
    override val savedStateRegistry: SavedStateRegistry get() = savedStateController.savedStateRegistry

    // What the overlay draws; snapshot state, so it recomposes on change.
    var settings by mutableStateOf(CicadaIslandSettings())
        private set
    var mode by mutableStateOf(IslandMode.Pill)
        private set
    var media by mutableStateOf(IslandMedia())
        private set
    var lyricLines by mutableStateOf<List<LyricsEntry>>(emptyList())
        private set

    /**
     * This is null until the bind completes and after a disconnect. While it is null, every
     * control method does nothing.
     */
    private var musicService: MusicService? = null
    private var windowManager: WindowManager? = null
    private var overlay: ComposeView? = null
    /**
     * One job serves both the 500 ms position ticker while playing and the hide-after-pause timer,
     * so starting either one cancels the other.
     */
    private var tickJob: Job? = null
    /**
     * This job folds Expanded back to Pill. hideIsland and collapse cancel it.
     */
    private var autoHideJob: Job? = null

    private val playerListener = object : Player.Listener {
        // onEvents fires once per batch of player events, so several changes at once cause only
        // one updateMedia.
        override fun onEvents(player: Player, events: Player.Events) = updateMedia()
    }

    private val connection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, binder: IBinder?) {
            // A binder of any other type leaves the island without a player: no listener is added
            // and no collectors start.
            val service = (binder as? MusicService.MusicBinder)?.service ?: return
            musicService = service
            service.player.addListener(playerListener)
            updateMedia()
            lifecycleScope.launch {
                // With collectLatest, a new song cancels any artwork load still running for the
                // previous one. The lyrics are cleared so old lines are not shown with the new
                // song.
                service.currentMediaMetadata.collectLatest { metadata ->
                    lyricLines = emptyList()
                    // If there is no metadata or the load fails, the artwork is null and the old
                    // picture goes away.
                    val artwork = metadata?.thumbnailUrl?.let { loadArtwork(it) }
                    media = media.copy(artwork = artwork)
                }
            }
            lifecycleScope.launch {
                // flatMapLatest follows only the current song's lyrics row. Null metadata gives an
                // empty flow, which leaves the list as cleared. Both a missing row and the stored
                // not-found marker give an empty list.
                service.currentMediaMetadata
                    .flatMapLatest { metadata -> metadata?.let { service.database.lyrics(it.id) } ?: emptyFlow() }
                    .collectLatest { lyrics ->
                        lyricLines = lyrics?.lyrics?.takeUnless { it == LyricsHelper.LYRICS_NOT_FOUND }
                            ?.let(LyricsUtils::parseLyrics).orEmpty()
                    }
            }
        }

        override fun onServiceDisconnected(name: ComponentName?) {
            // Only the reference is dropped, so the controls do nothing from here on.
            musicService = null
        }
    }

    override fun onCreate() {
        // Attach and restore run while the lifecycle is still INITIALIZED, as the controller
        // requires. Restoring null starts with no saved state.
        savedStateController.performAttach()
        savedStateController.performRestore(null)
        super.onCreate()
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE)
        // The service is started with startForegroundService, so it must call startForeground soon
        // after creation.
        startAsForeground()
        windowManager = getSystemService(WINDOW_SERVICE) as WindowManager
        // BIND_AUTO_CREATE creates MusicService if it is not running. The connection callbacks
        // fill in musicService later.
        bindService(Intent(this, MusicService::class.java), connection, Context.BIND_AUTO_CREATE)
        lifecycleScope.launch {
            // Each emission is stored first. The first enabled emission adds the window, and later
            // ones move it. Stopping leads to onDestroy, which removes the window.
            CicadaIslandPrefs.settingsFlow(this@CicadaIslandService).collect { next ->
                settings = next
                // Switched off in settings: the island goes away.
                if (!next.enabled) stopSelf() else showOverlay()
            }
        }
    }

    private fun startAsForeground() {
        // IMPORTANCE_MIN keeps the required ongoing notification as quiet as the system allows.
        getSystemService(NotificationManager::class.java)?.createNotificationChannel(
            NotificationChannel(CHANNEL_ID, "Cicada Dynamic Island", NotificationManager.IMPORTANCE_MIN)
        )
        val notification = NotificationCompat.Builder(this, CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_stat_cicada)
            .setContentTitle("Cicada Dynamic Island")
            .setOngoing(true)
            .setSilent(true)
            .build()
        // From API 34 a foreground service type must be given; below that, 0 is passed.
        ServiceCompat.startForeground(
            this, NOTIFICATION_ID, notification,
            if (Build.VERSION.SDK_INT >= 34) ServiceInfo.FOREGROUND_SERVICE_TYPE_SPECIAL_USE else 0,
        )
    }

    // Adds the overlay window, or moves it to where the settings now put it.
    private fun showOverlay() {
        val wm = windowManager ?: return
        // The permission can be revoked while the service runs. Then the island stops instead of
        // adding the window.
        if (!Settings.canDrawOverlays(this)) {
            stopSelf()
            return
        }
        // posX and posY are in dp. For example, posY 12 at density 2.75 gives 33 px.
        val density = resources.displayMetrics.density
        // WRAP_CONTENT lets the window follow the island's size. NOT_FOCUSABLE leaves key input to
        // the app below. showOnLock is read only here, so changing it takes effect on the next
        // settings emission.
        val params = WindowManager.LayoutParams(
            WindowManager.LayoutParams.WRAP_CONTENT,
            WindowManager.LayoutParams.WRAP_CONTENT,
            WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN or
                (if (settings.showOnLock) WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED else 0),
            PixelFormat.TRANSLUCENT,
        ).apply {
            // The island is always pinned to the top. The setting picks the horizontal anchor, and
            // x is an offset from that anchor.
            gravity = Gravity.TOP or when (settings.gravity) {
                IslandGravity.Left -> Gravity.START
                IslandGravity.Center -> Gravity.CENTER_HORIZONTAL
                IslandGravity.Right -> Gravity.END
            }
            x = (settings.posX * density).toInt()
            y = (settings.posY * density).toInt()
        }
        // With the window already added, only its layout changes. The content and the lifecycle
        // state stay as they are.
        overlay?.let {
            wm.updateViewLayout(it, params)
            return
        }
        overlay = ComposeView(this).apply {
            setViewTreeLifecycleOwner(this@CicadaIslandService)
            setViewTreeSavedStateRegistryOwner(this@CicadaIslandService)
            setContent { CicadaIslandOverlay(this@CicadaIslandService) }
        }.also { wm.addView(it, params) }
        // The overlay's lifecycle becomes RESUMED only after the first add, as an activity's would
        // once shown.
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME)
    }

    private fun updateMedia() {
        val service = musicService ?: return
        val player = service.player
        // The app's metadata is preferred. The player's Media3 metadata fills in the title and
        // artist when it is null.
        val metadata = service.currentMediaMetadata.value
        val wasPlaying = media.playing
        // Before the duration is known, the player reports a negative value, and that is shown as
        // 0.
        media = media.copy(
            title = metadata?.title ?: player.mediaMetadata.title?.toString().orEmpty(),
            artist = metadata?.artists?.joinToString { it.name } ?: player.mediaMetadata.artist?.toString().orEmpty(),
            // Meant to play, as the player screens count it: a song still loading shows as playing.
            playing = player.playWhenReady && player.playbackState != Player.STATE_ENDED,
            positionMs = player.currentPosition,
            durationMs = player.duration.coerceAtLeast(0L),
        )
        // Timers restart only when playing flips. Bursts of other events therefore neither reset
        // the hide countdown nor restart the ticker.
        if (media.playing == wasPlaying) return
        if (media.playing) {
            // A song starting brings a hidden island back as the pill.
            if (mode == IslandMode.Hidden) mode = IslandMode.Pill
            // The position moves on its own while playing.
            tickJob?.cancel()
            tickJob = lifecycleScope.launch {
                while (true) {
                    // Between player events, the shown position lags by at most about half a
                    // second.
                    delay(500)
                    media = media.copy(positionMs = player.currentPosition)
                }
            }
        } else {
            tickJob?.cancel()
            // Paused long enough, the island goes back to the notch.
            tickJob = lifecycleScope.launch {
                // For example, with 5000 ms the island hides 5 s after a pause, unless playing
                // resumes first, which cancels this job.
                delay(settings.hideWhenPausedMs.toLong())
                mode = IslandMode.Hidden
            }
        }
    }

    /**
     * allowHardware(false) gives a software bitmap that can be read as pixels. Any failure gives
     * null.
     */
    private suspend fun loadArtwork(url: String): Bitmap? = runCatching {
        SingletonImageLoader.get(this).execute(
            ImageRequest.Builder(this).data(url).allowHardware(false).build()
        ).image?.toBitmap()
    }.getOrNull()

    fun showIsland() {
        mode = IslandMode.Pill
    }

    fun hideIsland() {
        // This cancels a pending fold-back, which would otherwise turn the hidden island back into
        // the pill.
        autoHideJob?.cancel()
        mode = IslandMode.Hidden
    }

    fun expand() {
        mode = IslandMode.Expanded
        // Left alone, the expanded player folds back to the pill.
        autoHideJob?.cancel()
        autoHideJob = lifecycleScope.launch {
            delay(settings.autoHideMs.toLong())
            // The check keeps the timer from undoing a collapse or hide that happened meanwhile.
            if (mode == IslandMode.Expanded) mode = IslandMode.Pill
        }
    }

    fun collapse() {
        autoHideJob?.cancel()
        mode = IslandMode.Pill
    }

    fun openApp() {
        // NEW_TASK is required when starting an activity from a service context. REORDER_TO_FRONT
        // brings an existing activity forward. If there is no launch intent, nothing happens.
        packageManager.getLaunchIntentForPackage(packageName)
            ?.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
            ?.let(::startActivity)
    }

    fun next() {
        musicService?.player?.seekToNext()
    }

    fun prev() {
        musicService?.player?.seekToPrevious()
    }

    fun playPause() {
        val player = musicService?.player ?: return
        // The choice follows media.playing, which counts playWhenReady, so a song still loading
        // gets paused.
        if (media.playing) player.pause() else {
            // An idle player is prepared first. An ended one restarts from the default position of
            // the first item.
            if (player.playbackState == Player.STATE_IDLE) player.prepare()
            if (player.playbackState == Player.STATE_ENDED) player.seekToDefaultPosition(0)
            player.play()
        }
    }

    fun seekTo(positionMs: Int) {
        musicService?.player?.seekTo(positionMs.toLong())
        // The shown position changes at once instead of waiting for the next tick.
        media = media.copy(positionMs = positionMs.toLong())
    }

    /**
     * The island is started, not bound, so it offers no binder.
     */
    override fun onBind(intent: Intent?): IBinder? = null

    override fun onDestroy() {
        // ON_DESTROY cancels lifecycleScope, stopping all timers and collectors before teardown.
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        // removeView throws if the view is not attached, so a failure is ignored.
        overlay?.let { runCatching { windowManager?.removeView(it) } }
        overlay = null
        musicService?.player?.removeListener(playerListener)
        musicService = null
        unbindService(connection)
        super.onDestroy()
    }

    companion object {
        private const val CHANNEL_ID = "cicada_island"
        private const val NOTIFICATION_ID = 9943
    }
}

/** Starts the island now; without the overlay permission it opens the system page that grants it. */
fun startIsland(context: Context): Boolean {
    // Returns false after sending the user to the permission page, and true once the service is
    // started.
    if (!Settings.canDrawOverlays(context)) {
        context.startActivity(
            Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:${context.packageName}"))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        )
        return false
    }
    // The service then calls startForeground in onCreate, as startForegroundService requires.
    ContextCompat.startForegroundService(context, Intent(context, CicadaIslandService::class.java))
    return true
}

/** At the app's start: the island comes up when it is enabled and may draw over other apps. */
fun startIslandIfEnabled(context: Context) {
    val appContext = context.applicationContext
    // This is a one-shot launch on the main thread, tied to no lifecycle. Because the permission
    // is checked first, startIsland never opens the settings page at app start.
    CoroutineScope(Dispatchers.Main).launch {
        if (CicadaIslandPrefs.get(appContext).enabled && Settings.canDrawOverlays(appContext)) startIsland(appContext)
    }
}
