/*
 * Mirrors a bound MusicService's player into state flows for the UI and forwards playback actions.
 * Queue edits and likes go to the service, while transport and volume go straight to the player.
 * Registered as the player's listener, it copies each reported change into its flows. It
 * recomputes the skip flags on every item, timeline, repeat or shuffle change, until dispose
 * detaches it.
 */
package com.obdenix.music.playback

import android.content.Context
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.common.Player.STATE_ENDED
import androidx.media3.common.Player.STATE_IDLE
import androidx.media3.common.Timeline
import com.obdenix.music.db.MusicDatabase
import com.obdenix.music.models.MediaMetadata
import com.obdenix.music.playback.queues.Queue
import com.velrabex.spotifywrapper.SpotifyBridge
import com.velrabex.spotifywrapper.SpotifySearchItem
import com.velrabex.spotifywrapper.SyncedSpotifyAlbum
import com.velrabex.spotifywrapper.SyncedSpotifyArtist
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn

/** The UI's hold on the bound MusicService: its player's state as flows, and the playback actions. */
class PlayerConnection(
    context: Context,
    binder: MusicService.MusicBinder,
    val database: MusicDatabase,
    scope: CoroutineScope,
) : Player.Listener {
    /**
     * Read once at construction, so the connection stays tied to this service and player for its
     * whole life.
     */
    val service = binder.service
    val player = service.player

    /**
     * Seeded from the player so the value is right before any callback arrives; after that only
     * onPlaybackStateChanged writes it.
     */
    val playbackState = MutableStateFlow(player.playbackState)
    private val playWhenReady = MutableStateFlow(player.playWhenReady)

    // Meant to play (a song loading counts); isEffectivelyPlaying is sound coming out.
    val isPlaying: StateFlow<Boolean> = combine(playbackState, playWhenReady) { state, ready ->
        ready && state != STATE_ENDED
    }.stateIn(scope, SharingStarted.Eagerly, player.playWhenReady && player.playbackState != STATE_ENDED)
    val isEffectivelyPlaying = MutableStateFlow(player.isPlaying)

    val mediaMetadata: StateFlow<MediaMetadata?> = service.currentMediaMetadata
    val repeatMode = MutableStateFlow(player.repeatMode)
    val shuffleModeEnabled = MutableStateFlow(player.shuffleModeEnabled)
    /**
     * Both start true and are corrected at once by updateCanSkip in init.
     */
    val canSkipPrevious = MutableStateFlow(true)
    val canSkipNext = MutableStateFlow(true)

    var spotifyBridge: SpotifyBridge? = SpotifyBridge.shared
    var spotifyController: SpotifyController? = null

    // The bridge's search results, mirrored for the player's Spotify search.
    val spotifySearchResults = MutableStateFlow<List<SpotifySearchItem>>(emptyList())
    val spotifySearchAlbums = MutableStateFlow<List<SyncedSpotifyAlbum>>(emptyList())
    val spotifySearchArtists = MutableStateFlow<List<SyncedSpotifyArtist>>(emptyList())

    // The volume to go back to when unmuting.
    private var unmutedVolume = 1f

    init {
        player.addListener(this)
        updateCanSkip()
    }

    fun playQueue(queue: Queue) {
        service.playQueue(queue)
    }

    fun playNext(items: List<MediaItem>) {
        service.playNext(items)
    }

    fun addToQueue(items: List<MediaItem>) {
        service.addToQueue(items)
    }

    /**
     * The pause test matches isPlaying. Otherwise an idle player is prepared first, and an ended
     * one goes back to item 0's default position. Example: after the last song ends with repeat
     * off, the state is ENDED with playWhenReady still true, so a tap falls to the else branch and
     * replays the queue from its first song.
     */
    fun togglePlayPause() {
        if (player.playWhenReady && player.playbackState != STATE_ENDED) {
            player.pause()
        } else {
            if (player.playbackState == STATE_IDLE) player.prepare()
            if (player.playbackState == STATE_ENDED) player.seekToDefaultPosition(0)
            player.play()
        }
    }

    /**
     * Preparing first recovers an idle player, and setting playWhenReady makes a skip start
     * playback even from pause; seekToPrevious works the same way.
     */
    fun seekToNext() {
        player.seekToNext()
        player.prepare()
        player.playWhenReady = true
    }

    fun seekToPrevious() {
        player.seekToPrevious()
        player.prepare()
        player.playWhenReady = true
    }

    /**
     * At volume 0.6 the first toggle stores 0.6 and mutes, and the second restores 0.6. If the
     * volume reached 0 some other way, unmuting restores the last stored value, which is 1 before
     * any mute.
     */
    fun toggleMute() {
        if (player.volume > 0f) {
            unmutedVolume = player.volume
            player.volume = 0f
        } else {
            player.volume = unmutedVolume
        }
    }

    fun toggleLike() {
        service.toggleLike()
    }

    /**
     * Without this call the player keeps this listener and goes on writing to its flows.
     */
    fun dispose() {
        player.removeListener(this)
    }

    override fun onPlaybackStateChanged(state: Int) {
        playbackState.value = state
    }

    override fun onPlayWhenReadyChanged(newPlayWhenReady: Boolean, reason: Int) {
        playWhenReady.value = newPlayWhenReady
    }

    override fun onIsPlayingChanged(isPlaying: Boolean) {
        isEffectivelyPlaying.value = isPlaying
    }

    override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {
        updateCanSkip()
    }

    override fun onTimelineChanged(timeline: Timeline, reason: Int) {
        updateCanSkip()
    }

    /**
     * Repeat mode changes what hasNextMediaItem answers: with repeat all, the last item has a next
     * one.
     */
    override fun onRepeatModeChanged(mode: Int) {
        repeatMode.value = mode
        updateCanSkip()
    }

    override fun onShuffleModeEnabledChanged(enabled: Boolean) {
        shuffleModeEnabled.value = enabled
        updateCanSkip()
    }

    // Previous always works (it restarts the song); next only with a song after this one.
    private fun updateCanSkip() {
        canSkipPrevious.value = !player.currentTimeline.isEmpty
        canSkipNext.value = player.hasNextMediaItem()
    }

    /** Spotify's own controls, where the player drives a Spotify session instead of the service. */
    interface SpotifyController {
        fun search(query: String)
        fun playSearchResult(index: Int)
        fun pause()
        fun play()
        fun seekToNext()
        fun seekToPrevious()
        fun togglePlayPause()
    }
}
