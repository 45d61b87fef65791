/*
 * Drives the home-screen widget through a running music service. A widget id is bound to
 * PlaylistWidgetReceiver and MusicServiceFixture brings up the app's service and database. Rows
 * are then inserted, and idleUntil runs until the shadow AppWidgetManager's rendered view shows
 * them. The second test clicks the first song cell, hands the service the intent that click
 * started, and waits until the player plays that song. Every test must assign music, because the
 * @After release reads it.
 */
package com.obdenix.music.widget

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.obdenix.music.App
import com.obdenix.music.R
import com.obdenix.music.db.entities.PlaylistEntity
import com.obdenix.music.db.entities.SongEntity
import com.obdenix.music.playback.MusicServiceFixture
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PlaylistWidgetReceiverTest {
    private val app: App = ApplicationProvider.getApplicationContext()
    private val widgets = shadowOf(AppWidgetManager.getInstance(app))
    private lateinit var music: MusicServiceFixture

    @After
    fun release() = music.release()

    @Test
    fun placedWidgetShowsTheQuickPicks() {
        // Binding first makes id 1 a placed widget of this receiver before the fixture starts the
        // service.
        widgets.bindAppWidgetId(1, ComponentName(app, PlaylistWidgetReceiver::class.java))
        music = MusicServiceFixture(app)
        music.database.query {
            insert(SongEntity(id = "a", title = "A", totalPlayTime = 90_000))
            insert(PlaylistEntity(id = "p", name = "Morning Mix"))
        }
        // getViewFor can be null or still show old content while updates arrive, hence the safe
        // calls inside the wait.
        music.idleUntil { widgets.getViewFor(1)?.findViewById<TextView>(R.id.widget_playlists)?.text?.toString() == "Morning Mix" }
        // The first song cell carries the song's id as its content description.
        assertEquals("a", widgets.getViewFor(1).findViewById<android.view.View>(R.id.widget_song_1)!!.contentDescription)
    }

    @Test
    fun tappedSongPlays() {
        widgets.bindAppWidgetId(1, ComponentName(app, PlaylistWidgetReceiver::class.java))
        music = MusicServiceFixture(app)
        music.database.query { insert(SongEntity(id = "tDwtr000002", title = "Tidewater", totalPlayTime = 90_000)) }
        music.idleUntil { widgets.getViewFor(1)?.findViewById<android.view.View>(R.id.widget_song_1)?.contentDescription == "tDwtr000002" }

        widgets.getViewFor(1).findViewById<android.view.View>(R.id.widget_song_1)!!.performClick()
        // Robolectric records the service start the click asks for instead of running it.
        // nextStartedService takes that intent, which is delivered to onStartCommand by hand with
        // start id 1.
        music.service.onStartCommand(shadowOf(app).nextStartedService, 0, 1)
        // The longer limit leaves time for the item to load and playback to begin.
        music.idleUntil(20_000) { music.service.player.isPlaying && music.service.player.currentMediaItem?.mediaId == "tDwtr000002" }
    }
}
