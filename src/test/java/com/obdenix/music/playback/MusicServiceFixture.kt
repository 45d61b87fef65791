package com.obdenix.music.playback

import android.content.ComponentName
import android.os.Looper
import androidx.media3.database.StandaloneDatabaseProvider
import androidx.media3.datasource.cache.NoOpCacheEvictor
import androidx.media3.datasource.cache.SimpleCache
import androidx.room.Room
import com.obdenix.music.audiofx.CicadaImmersiveController
import com.obdenix.music.audiofx.HeadphoneEnhancementController
import com.obdenix.music.audiofx.SoundEffectsController
import com.obdenix.music.audiofx.SpatialAudioController
import com.obdenix.music.audiofx.SurroundController
import com.obdenix.music.db.InternalDatabase
import com.obdenix.music.db.MusicDatabase
import com.obdenix.music.di.CicadaAudioEntryPoint
import com.obdenix.music.eq.EqualizerService
import com.obdenix.music.eq.data.EQProfileRepository
import com.obdenix.music.lyrics.LyricsHelper
import com.obdenix.music.utils.NetworkConnectivityObserver
import com.obdenix.music.widget.PlaylistWidgetManager
import com.obdenix.music.widget.SereneLinkWidgetManager
import dagger.hilt.internal.GeneratedComponent
import java.nio.file.Files
import java.time.Duration
import androidx.datastore.preferences.core.edit
import com.obdenix.music.utils.dataStore
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController

/**
 * A MusicService started as Android starts it, its fields given as the DI graph would (until the Hilt glue
 * injects them), with an in-memory database; bound by whoever binds it in this process.
 */
class MusicServiceFixture(val app: EffectsTestApp) {
    val internal: InternalDatabase = Room.inMemoryDatabaseBuilder(app, InternalDatabase::class.java).allowMainThreadQueries().build()
    val database = MusicDatabase(internal)
    private val databaseProvider = StandaloneDatabaseProvider(app)
    private val playerCache = SimpleCache(Files.createTempDirectory("player").toFile(), NoOpCacheEvictor(), databaseProvider)
    private val downloadCache = SimpleCache(Files.createTempDirectory("download").toFile(), NoOpCacheEvictor(), databaseProvider)
    val controller: ServiceController<MusicService> = Robolectric.buildService(MusicService::class.java)
    val service: MusicService = controller.get()

    init {
        lateinit var immersive: CicadaImmersiveController
        lateinit var soundEffects: SoundEffectsController
        lateinit var spatial: SpatialAudioController
        lateinit var surround: SurroundController
        lateinit var headphone: HeadphoneEnhancementController
        app.component = object : CicadaAudioEntryPoint, GeneratedComponent {
            override fun cicadaImmersiveController() = immersive
            override fun soundEffectsController() = soundEffects
            override fun spatialAudioController() = spatial
            override fun surroundController() = surround
            override fun headphoneEnhancementController() = headphone
        }
        soundEffects = SoundEffectsController(app)
        spatial = SpatialAudioController(app)
        surround = SurroundController(app)
        headphone = HeadphoneEnhancementController(app)
        val equalizer = EqualizerService()
        val profiles = EQProfileRepository(app)
        immersive = CicadaImmersiveController(app, equalizer, profiles)
        service.database = database
        service.lyricsHelper = LyricsHelper(app, NetworkConnectivityObserver(app))
        service.mediaLibrarySessionCallback = MediaLibrarySessionCallback(
            app, database, DownloadUtil(app, database, databaseProvider, downloadCache, playerCache),
        )
        service.equalizerService = equalizer
        service.eqProfileRepository = profiles
        service.cicadaImmersiveController = immersive
        service.soundEffectsController = soundEffects
        service.spatialAudioController = spatial
        service.surroundController = surround
        service.headphoneEnhancementController = headphone
        service.widgetManager = SereneLinkWidgetManager(
            app, database, PlaylistWidgetManager(app, database, CoroutineScope(SupervisorJob() + Dispatchers.IO)),
        )
        service.playerCache = playerCache
        service.downloadCache = downloadCache
        controller.create()
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, MusicService::class.java), service.onBind(null),
        )
    }

    /** Runs the main looper (and the player's threads) until [done], for at most [timeoutMs] of real time. */
    fun idleUntil(timeoutMs: Long = 10_000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        }
    }

    fun release() {
        controller.destroy()
        playerCache.release()
        downloadCache.release()
        internal.close()
        // The settings store outlives the test in this JVM: what the service and the test stored goes.
        runBlocking { app.dataStore.edit { it.clear() } }
    }
}
