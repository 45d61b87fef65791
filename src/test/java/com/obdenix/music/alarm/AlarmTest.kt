/*
 * Checks an alarm end to end under Robolectric: two songs and a playlist are written to the
 * fixture's database, AlarmScheduler.save registers exactly one system alarm, and firing that
 * alarm must lead to a service start that queues the playlist in MusicService's player and plays
 * it. The steps must run in order: fire through the shadow AlarmManager, idle the main looper so
 * the alarm's broadcast runs, then hand the recorded start intent to the fixture's service.
 */
package com.obdenix.music.alarm

import android.app.AlarmManager
import androidx.test.core.app.ApplicationProvider
import com.obdenix.music.App
import com.obdenix.music.db.entities.PlaylistEntity
import com.obdenix.music.db.entities.SongEntity
import com.obdenix.music.playback.MusicServiceFixture
import com.obdenix.music.playback.pumpingMainLooper
import java.time.LocalDateTime
import java.time.ZoneId
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AlarmTest {
    private val app: App = ApplicationProvider.getApplicationContext()
    /**
     * The fixture owns the MusicService and the database used below; release tears it down after
     * each test.
     */
    private val music = MusicServiceFixture(app)

    @After
    fun release() = music.release()

    @Test
    fun alarmGoesOffAtItsTimeAndPlaysItsPlaylist() {
        // Room refuses blocking calls on the main thread, which is the test's thread here.
        runBlocking(Dispatchers.IO) {
            with(music.database) {
                insert(SongEntity(id = "tDwtr000002", title = "Tidewater"))
                insert(SongEntity(id = "hRbLghts001", title = "Harbor Lights"))
                insert(PlaylistEntity(id = "wake", name = "Wake up"))
                addSongsToPlaylist("wake", listOf("tDwtr000002", "hRbLghts001"))
            }
        }
        val alarm = MusicAlarm(id = 1, hour = 7, minute = 30, playlistId = "wake")
        pumpingMainLooper { AlarmScheduler.save(app, alarm) }

        val alarms = shadowOf(app.getSystemService(AlarmManager::class.java))
        val scheduled = alarms.scheduledAlarms.single()
        // The expected time is recomputed with the same nextTime call, then turned from local time
        // into epoch milliseconds in the system zone, so no clock time is hard-coded.
        val expected = AlarmScheduler.nextTime(alarm, LocalDateTime.now()).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()
        assertEquals(expected, scheduled.triggerAtMs)

        alarms.fireAlarm(scheduled)
        shadowOf(android.os.Looper.getMainLooper()).idle()
        // Robolectric only records the start request, so the intent is delivered to the fixture's
        // service by hand.
        val start = shadowOf(app).nextStartedService
        music.service.onStartCommand(start, 0, 1)
        // Queueing happens asynchronously, so the test waits for both songs before checking that
        // their order matches the playlist.
        music.idleUntil { music.service.player.mediaItemCount == 2 }
        assertEquals(listOf("tDwtr000002", "hRbLghts001"), List(2) { music.service.player.getMediaItemAt(it).mediaId })
        assertTrue(music.service.player.playWhenReady)
    }
}
