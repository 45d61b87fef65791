package com.obdenix.music.playback

import androidx.datastore.preferences.core.edit
import androidx.test.core.app.ApplicationProvider
import com.obdenix.innertube.YouTube
import com.obdenix.innertube.models.SongItem
import com.obdenix.lastfm.LastFmServer
import com.obdenix.music.App
import com.obdenix.music.constants.enableLastFMScrobblingKey
import com.obdenix.music.constants.lastFMSessionKey
import com.obdenix.music.constants.lastFMUseNowPlaying
import com.obdenix.music.constants.scrobbleMinSongDurationKey
import com.obdenix.music.extensions.toMediaItem
import com.obdenix.music.lastfm.LastFM
import com.obdenix.music.playback.queues.ListQueue
import com.obdenix.music.utils.dataStore
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LastFmScrobblerTest {
    private val app: App = ApplicationProvider.getApplicationContext()
    // Made once the settings are stored, so the service's scrobbler starts with them rather than racing them.
    private val music by lazy { MusicServiceFixture(app) }

    @After
    fun release() = music.release()

    @Test
    fun playedSongIsScrobbledToTheSignedInAccount() {
        LastFmServer.register("ana", "pw")
        val song = pumpingMainLooper {
            val session = LastFM.getMobileSession("ana", "pw").getOrThrow()
            app.dataStore.edit {
                it[lastFMSessionKey] = session
                it[enableLastFMScrobblingKey] = true
                it[lastFMUseNowPlaying] = true
                it[scrobbleMinSongDurationKey] = 1 // the catalogue's songs are 2 s long
            }
            YouTube.search("Tidewater", YouTube.SearchFilter.FILTER_SONG).getOrThrow().items.first() as SongItem
        }
        val startedAt = System.currentTimeMillis() / 1000
        val service = music.service
        // The service reads its Last.fm settings from the store on another thread: let them arrive first.
        repeat(40) { Thread.sleep(25); org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle() }
        service.playQueue(ListQueue(items = listOf(song.toMediaItem())))

        // The player under test may finish a song in less time than the main looper's clock has moved: once it
        // plays, the clock moves past the scrobble's threshold (1 s of a 2 s song) in one step.
        music.idleUntil { service.player.isPlaying }
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1_500))
        music.idleUntil { LastFmServer.scrobbles("ana").isNotEmpty() }
        val artist = song.artists.joinToString { it.name }
        assertEquals(LastFmServer.Track(artist, "Tidewater", song.album?.name, null), LastFmServer.nowPlaying("ana"))
        val scrobble = LastFmServer.scrobbles("ana").single()
        assertEquals(artist to "Tidewater", scrobble.artist to scrobble.track)
        assertTrue(scrobble.timestamp!! >= startedAt)
    }

    @Test
    fun wrongPasswordGetsNoSession() = runBlocking {
        LastFmServer.register("bo", "right")
        val error = LastFM.getMobileSession("bo", "wrong").exceptionOrNull() as LastFM.LastFmException
        assertEquals(4, error.code)
    }
}
