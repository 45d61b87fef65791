/*
 * Runs the app's playback as a media library service. onCreate builds an ExoPlayer whose audio
 * sink runs the effect chain and whose media source reads the download cache, then the player
 * cache, then the resolved stream; the session wraps that player with MediaLibrarySessionCallback.
 * Coroutines on a main-thread scope keep player settings, effects, lyrics, scrobbling and the
 * Discord status in step with preferences and the current song. The Player.Listener callbacks
 * track the current metadata, page in more queue items and measure each listen in played
 * milliseconds, which recordListen stores.
 */
package com.obdenix.music.playback

import android.content.Context
import android.content.Intent
import android.os.Binder
import android.os.IBinder
import androidx.core.net.toUri
import androidx.media3.common.AudioAttributes
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.common.TrackSelectionParameters.AudioOffloadPreferences
import androidx.media3.common.util.UnstableApi
import androidx.media3.datasource.DataSource
import androidx.media3.datasource.DataSpec
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.datasource.ResolvingDataSource
import androidx.media3.datasource.cache.Cache
import androidx.media3.datasource.cache.CacheDataSource
import androidx.media3.datasource.cache.ContentMetadata
import androidx.media3.datasource.cache.SimpleCache
import androidx.media3.exoplayer.DefaultRenderersFactory
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.audio.AudioSink
import androidx.media3.exoplayer.audio.DefaultAudioSink
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import androidx.media3.session.MediaLibraryService
import androidx.media3.session.MediaSession
import com.obdenix.innertube.YouTube
import com.obdenix.music.audiofx.CicadaImmersiveAudioProcessor
import com.obdenix.music.audiofx.CicadaImmersiveController
import com.obdenix.music.audiofx.EightDAudioProcessor
import com.obdenix.music.audiofx.HeadphoneEnhancementAudioProcessor
import com.obdenix.music.audiofx.HeadphoneEnhancementController
import com.obdenix.music.audiofx.ReverbAudioProcessor
import com.obdenix.music.audiofx.SoundEffectsController
import com.obdenix.music.audiofx.SpatialAudioController
import com.obdenix.music.audiofx.SpatialAudioProcessor
import com.obdenix.music.audiofx.Surround7_1AudioProcessor
import com.obdenix.music.audiofx.SurroundController
import com.obdenix.music.constants.PauseListenHistoryKey
import com.obdenix.music.constants.activeEqProfileKey
import com.obdenix.music.constants.lastFMSessionKey
import com.obdenix.music.db.MusicDatabase
import com.obdenix.music.db.entities.Event
import com.obdenix.music.discord.DiscordRpcManager
import com.obdenix.music.di.DownloadCache
import com.obdenix.music.di.PlayerCache
import com.obdenix.music.eq.EqualizerService
import com.obdenix.music.eq.ParametricEQAudioProcessor
import com.obdenix.music.eq.data.EQProfileRepository
import com.obdenix.music.extensions.toSpotifyTrackItem
import com.obdenix.music.listentogether.ListenTogetherManager
import com.obdenix.music.lyrics.LyricsHelper
import com.obdenix.music.models.MediaMetadata
import com.obdenix.music.extensions.toMediaItem
import com.obdenix.music.playback.queues.ListQueue
import com.obdenix.music.playback.queues.Queue
import com.obdenix.music.utils.SyncUtils
import com.obdenix.music.utils.dataStore
import com.obdenix.music.utils.reportException
import com.obdenix.music.widget.SereneLinkWidgetManager
import dagger.hilt.android.AndroidEntryPoint
import java.io.IOException
import java.time.LocalDateTime
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

/**
 * The player: an ExoPlayer whose audio sink runs the app's effects, behind a media library session.
 */
@OptIn(UnstableApi::class, ExperimentalCoroutinesApi::class)
@AndroidEntryPoint
class MusicService : Hilt_MusicService(), Player.Listener {
    /**
     * Hilt_MusicService.inject sets these fields before this class's onCreate body runs, so they
     * can be used from onCreate on but not in field initializers.
     */
    @Inject lateinit var database: MusicDatabase
    @Inject lateinit var lyricsHelper: LyricsHelper
    @Inject lateinit var syncUtils: SyncUtils
    @Inject lateinit var mediaLibrarySessionCallback: MediaLibrarySessionCallback
    @Inject lateinit var equalizerService: EqualizerService
    @Inject lateinit var eqProfileRepository: EQProfileRepository
    @Inject lateinit var cicadaImmersiveController: CicadaImmersiveController
    @Inject lateinit var soundEffectsController: SoundEffectsController
    @Inject lateinit var surroundController: SurroundController
    @Inject lateinit var headphoneEnhancementController: HeadphoneEnhancementController
    @Inject lateinit var spatialAudioController: SpatialAudioController
    @Inject lateinit var widgetManager: SereneLinkWidgetManager
    @Inject lateinit var listenTogetherManager: ListenTogetherManager
    @Inject @PlayerCache lateinit var playerCache: SimpleCache
    @Inject @DownloadCache lateinit var downloadCache: SimpleCache

    private val binder = MusicBinder()
    /**
     * The Main dispatcher is used because the collectors touch the player on its application
     * thread. SupervisorJob keeps one failing collector from cancelling the others. onDestroy
     * cancels this scope.
     */
    private val scope = CoroutineScope(Dispatchers.Main + SupervisorJob())

    lateinit var player: ExoPlayer
    lateinit var sleepTimer: SleepTimer
    private lateinit var mediaSession: MediaLibrarySession

    // The queue playing now; its further pages are added as its end comes near.
    private var currentQueue: Queue? = null
    /**
     * Keeps loadNextPageIfNeeded from starting a second page fetch while one is in flight.
     */
    private var loadingPage = false

    private val _currentMediaMetadata = MutableStateFlow<MediaMetadata?>(null)
    val currentMediaMetadata: StateFlow<MediaMetadata?> = _currentMediaMetadata.asStateFlow()

    // The stored row of the current song (liked state, play time).
    private val currentSong by lazy {
        // Eager sharing keeps currentSong.value current for toggleLike and the signal-path
        // collector. flatMapLatest drops the old song's query whenever the metadata changes, and a
        // null metadata passes a null id to database.song as it is.
        _currentMediaMetadata.flatMapLatest { database.song(it?.id) }.stateIn(scope, SharingStarted.Eagerly, null)
    }

    /**
     * Mirrors the player's isPlaying so it can be combined into the Discord status.
     */
    private val isPlaying = MutableStateFlow(false)

    // The listen under way: its song, when it started, and the time it played before [segmentStart]
    // (the position playing last went on from, -1 while not playing).
    private var listen: MediaMetadata? = null
    private var listenStartedAt = LocalDateTime.now()
    private var listenPlayedMs = 0L
    /**
     * A segment is open only while this is 0 or more; endSegment and onPositionDiscontinuity add
     * time only in that case.
     */
    private var segmentStart = -1L
    /**
     * Kept current from preferences; recordListen reads it at the moment a listen ends.
     */
    private var pauseListenHistory = false

    // What the signal path does to the current song, for the TV signal badge.
    private val _signalPath = MutableStateFlow<SignalPathState?>(null)
    val signalPath: StateFlow<SignalPathState?> = _signalPath.asStateFlow()

    /**
     * onBind returns this when the session gives no binder, letting in-process callers reach the
     * service object.
     */
    inner class MusicBinder : Binder() {
        val service: MusicService
            get() = this@MusicService
    }

    override fun onCreate() {
        // super.onCreate comes first because it injects the fields everything below uses.
        super.onCreate()
        val prefs = dataStore.data
        // Only the audio sink is overridden, so each sink the factory builds gets a fresh chain
        // from createAudioProcessorChain.
        val renderersFactory = object : DefaultRenderersFactory(this) {
            override fun buildAudioSink(
                context: Context,
                enableFloatOutput: Boolean,
                enableAudioTrackPlaybackParams: Boolean,
            ): AudioSink = DefaultAudioSink.Builder(context)
                .setEnableFloatOutput(enableFloatOutput)
                .setEnableAudioTrackPlaybackParams(enableAudioTrackPlaybackParams)
                .setAudioProcessorChain(createAudioProcessorChain())
                .build()
        }
            // Audiophile mode: float output at the source's resolution; both apply from the next start.
            .setEnableAudioFloatOutput(runBlocking { AudiophileModeFlow(prefs).first() })
            .setEnableAudioTrackPlaybackParams(runBlocking { AudioTrackPlaybackParamsFlow(prefs).first() })
        // The runBlocking reads above hold onCreate until DataStore gives a first value, because
        // the renderers factory needs fixed flags before the player is built. Passing true with
        // the audio attributes lets the player handle audio focus, and the noisy flag pauses
        // playback when output becomes noisy, such as headphones being unplugged.
        player = ExoPlayer.Builder(this, renderersFactory)
            .setMediaSourceFactory(DefaultMediaSourceFactory(createDataSourceFactory()))
            .setAudioAttributes(
                AudioAttributes.Builder().setUsage(C.USAGE_MEDIA).setContentType(C.AUDIO_CONTENT_TYPE_MUSIC).build(),
                true,
            )
            .setHandleAudioBecomingNoisy(true)
            .build()
        player.addListener(this)
        sleepTimer = SleepTimer(scope, player)
        player.addListener(sleepTimer)
        // The session is built after the player so it controls that player; onGetSession returns
        // this one session to every controller.
        mediaSession = MediaLibrarySession.Builder(this, player, mediaLibrarySessionCallback).build()

        cicadaImmersiveController.restore()
        soundEffectsController.restore()
        spatialAudioController.restore()
        surroundController.restore()
        headphoneEnhancementController.restore()
        // The active EQ profile plays from the start, and again whenever another is made active (the EQ wizard's save).
        scope.launch {
            // Without distinctUntilChanged, every unrelated preference write would apply the
            // profile again.
            prefs.map { it[activeEqProfileKey] }.distinctUntilChanged()
                .collect { eqProfileRepository.getActiveProfile()?.let(equalizerService::applyProfile) }
        }

        scope.launch {
            // Only the first value of SkipSilenceFlow's pair is used here.
            SkipSilenceFlow(prefs).collect { (skipSilence, _) -> player.skipSilenceEnabled = skipSilence }
        }
        scope.launch { prefs.map { it[PauseListenHistoryKey] == true }.collect { pauseListenHistory = it } }
        // Offload skips the audio processors, so any effect switched on keeps it off.
        val effectsOn = CombinedBooleanFlow(
            arrayOf(
                equalizerService.enabled, cicadaImmersiveController.enabled, spatialAudioController.enabled,
                soundEffectsController.eightDEnabled, soundEffectsController.reverbEnabled,
                surroundController.enabled, headphoneEnhancementController.enabled,
            )
        )
        scope.launch {
            // For example, offload on with reverb on gives false, so the mode is set to disabled.
            // buildUpon carries over all other track selection parameters.
            combine(AudioOffloadFlow(prefs), effectsOn) { offload, effects -> offload && !effects }.collect { offload ->
                player.trackSelectionParameters = player.trackSelectionParameters.buildUpon()
                    .setAudioOffloadPreferences(
                        AudioOffloadPreferences.Builder()
                            .setAudioOffloadMode(
                                if (offload) AudioOffloadPreferences.AUDIO_OFFLOAD_MODE_ENABLED
                                else AudioOffloadPreferences.AUDIO_OFFLOAD_MODE_DISABLED
                            )
                            .build()
                    )
                    .build()
            }
        }
        scope.launch {
            // A change in any of these inputs rebuilds the state. The song id tells whether
            // player.audioFormat belongs to the song the state is for.
            SignalPathFlow(
                arrayOf(
                    AudioOffloadFlow(prefs), AudiophileModeFlow(prefs), AudioTrackPlaybackParamsFlow(prefs),
                    equalizerService.enabled, AudioNormalizationFlow(prefs), cicadaImmersiveController.enabled,
                    spatialAudioController.enabled, soundEffectsController.eightDEnabled,
                    soundEffectsController.reverbEnabled, surroundController.enabled,
                    headphoneEnhancementController.enabled, flowOf(NORMALIZE_TARGET_DB), CurrentSongIdFlow(currentSong),
                )
            ).collect { (state, mediaId) ->
                // The source is known once the current song's stream is decoding.
                val format = player.audioFormat?.takeIf { mediaId != null && mediaId == player.currentMediaItem?.mediaId }
                // Missing values become empty or 0. A sampleMimeType of "audio/mp4a-latm" gives
                // "MP4A-LATM", a bitrate of 256000 gives 256 kbps, and an unknown bitrate of -1
                // gives 0.
                _signalPath.value = state.copy(
                    sourceCodec = format?.sampleMimeType?.substringAfter('/')?.uppercase().orEmpty(),
                    sourceSampleRate = format?.sampleRate?.takeIf { it > 0 } ?: 0,
                    sourceBitrateKbps = format?.bitrate?.takeIf { it > 0 }?.div(1000) ?: 0,
                )
            }
        }
        // The current song's lyrics are fetched (and stored) as it starts, while lyrics are shown.
        scope.launch {
            // collectLatest cancels a lyrics fetch still running when the song changes or lyrics
            // are hidden. A null value, meaning no song or lyrics off, fetches nothing.
            combine(currentMediaMetadata, ShowLyricsFlow(prefs)) { metadata, show -> metadata.takeIf { show } }
                .collectLatest { metadata -> metadata?.let { lyricsHelper.getLyrics(it, database) } }
        }
        // Runs once at start and is not tied to any later change here.
        scope.launch { widgetManager.updateWidgets() }

        // The session key is read fresh from preferences whenever the scrobbler needs it, so
        // signing in or out takes effect without rebuilding the scrobbler.
        val scrobbler = LastFmScrobbler(player, scope) { prefs.first()[lastFMSessionKey] }
        player.addListener(scrobbler)
        scope.launch { LastFmScrobblingFlow(prefs).collect { scrobbler.enabled = it } }
        scope.launch { LastFmNowPlayingFlow(prefs).collect { scrobbler.useNowPlaying = it } }
        // These fields are read when a scrobble is scheduled, so a change applies to the next
        // schedule, not to a delay already waiting.
        scope.launch {
            ScrobbleSettingsFlow(prefs).collect { (percent, minDuration, delaySeconds) ->
                scrobbler.delayPercent = percent
                scrobbler.minSongDuration = minDuration
                scrobbler.delaySeconds = delaySeconds
            }
        }
        // The Discord status follows the song playing now, while it is switched on.
        DiscordRpcManager.initialize(this)
        scope.launch {
            // The start time passed is now minus the current position, so the shown elapsed time
            // matches playback. A null value (off, paused or no song) is passed to updatePresence
            // too, and collectLatest cancels an update still running when the next one arrives.
            combine(DiscordRpcEnabledFlow(prefs), currentMediaMetadata, isPlaying) { enabled, metadata, playing ->
                metadata.takeIf { enabled && playing }
            }.collectLatest { DiscordRpcManager.updatePresence(it, System.currentTimeMillis() - player.currentPosition) }
        }
    }

    // An alarm going off: its playlist plays from the start.
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // The playlist and its songs are read on IO, and playQueue then runs back on the main
        // scope. A missing extra is read as an empty id, and an empty or unknown playlist plays
        // nothing.
        if (intent?.action == ACTION_PLAY_PLAYLIST) {
            val playlistId = intent.getStringExtra(EXTRA_PLAYLIST_ID)
            scope.launch {
                val (playlist, songs) = withContext(Dispatchers.IO) {
                    database.playlist(playlistId.orEmpty()).first() to database.playlistSongs(playlistId.orEmpty()).first()
                }
                if (songs.isNotEmpty()) playQueue(ListQueue(playlist?.playlist?.name, songs.map { it.song.toMediaItem() }))
            }
        }
        // A song tapped in the widget plays.
        if (intent?.action == ACTION_PLAY_SONG) {
            val songId = intent.getStringExtra(EXTRA_SONG_ID)
            scope.launch {
                // A missing or unknown song id plays nothing.
                withContext(Dispatchers.IO) { database.song(songId).first() }
                    ?.let { playQueue(ListQueue(it.title, listOf(it.toMediaItem()))) }
            }
        }
        // Passed on so MediaLibraryService still handles the intents it handles itself, such as
        // media buttons.
        return super.onStartCommand(intent, flags, startId)
    }

    /**
     * The app's effects in the order the sink runs them: EQ, Immersive, headphone, spatial, 7.1, 8D,
     * reverb. Each controller drives its processor from here on.
     */
    internal fun createAudioProcessorChain(): DefaultAudioSink.DefaultAudioProcessorChain {
        // Each call makes new processor instances, and attach hands each one to its controller.
        val equalizer = ParametricEQAudioProcessor().also(equalizerService::attach)
        val immersive = CicadaImmersiveAudioProcessor().also(cicadaImmersiveController::attach)
        val headphone = HeadphoneEnhancementAudioProcessor().also(headphoneEnhancementController::attach)
        val spatial = SpatialAudioProcessor().also(spatialAudioController::attach)
        val surround = Surround7_1AudioProcessor().also(surroundController::attach)
        val eightD = EightDAudioProcessor()
        val reverb = ReverbAudioProcessor()
        soundEffectsController.attach(eightD, reverb)
        return DefaultAudioSink.DefaultAudioProcessorChain(equalizer, immersive, headphone, spatial, surround, eightD, reverb)
    }

    // Downloads first, then what streaming cached, then the stream itself.
    private fun createDataSourceFactory(): DataSource.Factory {
        // streamFactory reads through the player cache and writes what it streams into it.
        // cacheFactory reads the download cache first, and its null write sink keeps streamed data
        // out of the download cache.
        val streamFactory = CacheDataSource.Factory()
            .setCache(playerCache)
            .setUpstreamDataSourceFactory(DefaultDataSource.Factory(this))
        val cacheFactory = CacheDataSource.Factory()
            .setCache(downloadCache)
            .setUpstreamDataSourceFactory(streamFactory)
            .setCacheWriteDataSinkFactory(null)
        // The resolver runs for each data spec that is opened. A key fully held in either cache
        // keeps its original uri, so no stream URL is fetched for data already cached.
        return ResolvingDataSource.Factory(cacheFactory) { dataSpec ->
            if (downloadCache.isFullyCached(dataSpec.key) || playerCache.isFullyCached(dataSpec.key)) dataSpec
            else resolveStream(dataSpec)
        }
    }

    fun playQueue(queue: Queue, playWhenReady: Boolean = true) {
        // Set synchronously; this is the value the identity check in the coroutine compares
        // against.
        currentQueue = queue
        // If the queue offers a preloadItem, it is shown as current at once, before
        // getInitialStatus returns.
        queue.preloadItem?.let { _currentMediaMetadata.value = it }
        scope.launch {
            // A failed load is reported, and the player keeps what it had.
            val status = runCatching { withContext(Dispatchers.IO) { queue.getInitialStatus() } }
                .onFailure(::reportException)
                .getOrNull() ?: return@launch
            // A queue started meanwhile wins.
            if (queue !== currentQueue) return@launch
            // Paging is checked right away in case the first page is already short.
            player.setMediaItems(status.items, status.mediaItemIndex, status.position)
            player.prepare()
            player.playWhenReady = playWhenReady
            loadNextPageIfNeeded()
        }
    }

    // Right after the current song (the player puts them at the end when the queue is empty).
    fun playNext(items: List<MediaItem>) {
        player.addMediaItems(player.currentMediaItemIndex + 1, items)
        // An idle player, with nothing loaded or stopped, needs prepare before added items can
        // play; a prepared player is left as it is.
        if (player.playbackState == Player.STATE_IDLE) player.prepare()
    }

    fun addToQueue(items: List<MediaItem>) {
        player.addMediaItems(items)
        if (player.playbackState == Player.STATE_IDLE) player.prepare()
    }

    fun toggleLike() {
        val metadata = _currentMediaMetadata.value ?: return
        // Falls back to an entity built from the metadata when the stored row has not loaded yet.
        // insert(metadata) runs first so the row exists before the update.
        val song = currentSong.value?.song ?: metadata.toSongEntity()
        database.query {
            insert(metadata)
            update(song.toggleLike())
        }
    }

    // Fetches the queue's next page once fewer than five songs are left to play.
    private fun loadNextPageIfNeeded() {
        val queue = currentQueue ?: return
        // The remaining count includes the current item. With 10 items at index 5 it is 5, not
        // over 5, so the fetch starts; at index 4 it is 6, so it waits.
        if (loadingPage || !queue.hasNextPage() || player.mediaItemCount - player.currentMediaItemIndex > 5) return
        loadingPage = true
        scope.launch {
            runCatching { withContext(Dispatchers.IO) { queue.nextPage() } }
                .onSuccess { if (queue === currentQueue) player.addMediaItems(it) }
                .onFailure(::reportException)
            // Cleared after success and failure alike, so a failed fetch can be tried again on the
            // next transition.
            loadingPage = false
        }
    }

    override fun onIsPlayingChanged(isPlaying: Boolean) {
        this.isPlaying.value = isPlaying
        if (isPlaying) {
            // Played again after its listen was recorded (the queue ended, the player stopped).
            if (listen == null) startListen(_currentMediaMetadata.value)
            // Each time playing starts, a new segment opens at the current position.
            segmentStart = player.currentPosition
        } else {
            // Pausing closes the segment and adds the time played since it opened.
            endSegment(player.currentPosition)
        }
    }

    // A seek or the move to the next song: what played up to the jump counts, playing goes on from where it lands.
    override fun onPositionDiscontinuity(oldPosition: Player.PositionInfo, newPosition: Player.PositionInfo, reason: Int) {
        // Ignored while not playing: a seek then adds no time, and the next play reopens the
        // segment.
        if (segmentStart < 0) return
        // Playing from 10000 ms and seeking at 40000 ms to 5000 ms adds 30000 ms and reopens the
        // segment at 5000.
        endSegment(oldPosition.positionMs)
        segmentStart = newPosition.positionMs
    }

    private fun endSegment(position: Long) {
        // coerceAtLeast(0) keeps a position behind the segment start from taking time away.
        if (segmentStart >= 0) listenPlayedMs += (position - segmentStart).coerceAtLeast(0)
        segmentStart = -1
    }

    override fun onPlaybackStateChanged(playbackState: Int) {
        // IDLE covers stop and errors; ENDED is the end of the queue. recordListen clears listen,
        // so playing again starts a new listen in onIsPlayingChanged.
        if (playbackState == Player.STATE_ENDED || playbackState == Player.STATE_IDLE) recordListen()
    }

    override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {
        // An item with no MediaMetadata tag gives null: the previous listen is still recorded, and
        // the current metadata becomes null.
        val metadata = mediaItem?.localConfiguration?.tag as? MediaMetadata
        // The old listen must be recorded before startListen replaces it.
        recordListen()
        startListen(metadata)
        _currentMediaMetadata.value = metadata
        // Every played song is stored, so it can be liked and counted.
        metadata?.let { database.query { insert(it) } }
        loadNextPageIfNeeded()
    }

    private fun startListen(metadata: MediaMetadata?) {
        listen = metadata
        listenStartedAt = LocalDateTime.now()
        listenPlayedMs = 0
    }

    // The song stops being the current one: the time it played is its listen (unless listen history is
    // paused), added to its total play time and to its plays of this month.
    private fun recordListen() {
        val metadata = listen ?: return
        // If the song was playing, the open segment is closed at the current position and reopened
        // there, so time after this point counts for the next listen, not this one.
        val playing = segmentStart >= 0
        endSegment(player.currentPosition)
        if (playing) segmentStart = player.currentPosition
        val playTime = listenPlayedMs
        listen = null
        // Nothing is stored when no time was played, for example a song skipped before it played.
        if (playTime <= 0 || pauseListenHistory) return
        val event = Event(songId = metadata.id, timestamp = listenStartedAt, playTime = playTime)
        database.query {
            insert(event)
            incrementTotalPlayTime(event.songId, playTime)
            // Plays are counted under the year and month the listen started, not when it ended.
            incrementPlayCount(event.songId, event.timestamp.year, event.timestamp.monthValue)
        }
    }

    override fun onGetSession(controllerInfo: MediaSession.ControllerInfo): MediaLibrarySession = mediaSession

    // The app's own components bind for the MusicBinder; media controllers get the session.
    override fun onBind(intent: Intent?): IBinder? = super.onBind(intent) ?: binder

    override fun onDestroy() {
        // The listen is recorded while the player's position can still be read. The scope is
        // cancelled before the player is released, so no collector touches a released player.
        recordListen()
        scope.cancel()
        mediaSession.release()
        player.release()
        super.onDestroy()
    }

    companion object {
        // The loudness normalization aims at, in dB.
        const val NORMALIZE_TARGET_DB = -14f

        const val ACTION_PLAY_PLAYLIST = "com.obdenix.music.action.PLAY_PLAYLIST"
        const val EXTRA_PLAYLIST_ID = "playlistId"
        const val ACTION_PLAY_SONG = "com.obdenix.music.action.PLAY_SONG"
        const val EXTRA_SONG_ID = "songId"
    }
}

/**
 * A key counts only when its content length is known and every byte from 0 to that length is
 * cached. An unset length, which getContentLength reports as -1, or a partly cached key gives
 * false.
 */
private fun Cache.isFullyCached(key: String?): Boolean {
    if (key == null) return false
    val length = ContentMetadata.getContentLength(getContentMetadata(key))
    return length > 0 && isCached(key, 0, length)
}

/**
 * A song's uri is its video id until it is played or downloaded: here it becomes the stream's URL.
 * A spotify://track uri resolves through SpotifyTrackResolver first; other uris stay as they are.
 */
internal fun resolveStream(dataSpec: DataSpec): DataSpec {
    val uri = dataSpec.uri
    return when (uri.scheme) {
        // runBlocking holds the thread that opens the data source, which is not the main thread,
        // until the stream URL arrives.
        null -> dataSpec.withUri(streamUrl(uri.toString()).toUri())
        "spotify" -> {
            val resolved = runBlocking { SpotifyTrackResolver.resolve(uri.toSpotifyTrackItem()) }
                ?.localConfiguration?.uri
                ?: throw IOException("No stream for $uri")
            // A resolved uri without a scheme is itself a video id, so it goes through streamUrl.
            dataSpec.withUri(if (resolved.scheme == null) streamUrl(resolved.toString()).toUri() else resolved)
        }
        else -> dataSpec
    }
}

/**
 * A failed player request becomes an IOException carrying the cause, which the player handles as a
 * load error for that item.
 */
private fun streamUrl(videoId: String): String = runBlocking { YouTube.player(videoId) }
    .getOrElse { throw IOException("No stream for $videoId", it) }
    .streamUrl
