/*
 * Compose tests for the listening-stats screen over an in-memory Room database wrapped in
 * MusicDatabase. play inserts a song and one listening event of a given length, optionally dated
 * days back. The first test checks the week's totals and then, after stepping the range to a month
 * and then a year, the year's totals. The second checks the placeholder for a search that matches
 * nothing. The database is closed and settings are cleared after each test.
 */
package com.obdenix.music.ui.screens

import android.content.Context
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.navigation.compose.rememberNavController
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.obdenix.music.db.InternalDatabase
import com.obdenix.music.db.MusicDatabase
import com.obdenix.music.db.entities.Event
import com.obdenix.music.models.MediaMetadata
import com.obdenix.music.playback.clearSettings
import com.obdenix.music.playback.hostActivityRule
import com.obdenix.music.viewmodels.StatsViewModel
import java.time.LocalDateTime
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StatsScreenTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * In memory, so each test instance starts with an empty database.
     */
    private val internal = Room.inMemoryDatabaseBuilder(context, InternalDatabase::class.java).build()
    private val database = MusicDatabase(internal)

    @get:Rule(order = 0)
    val hostActivity = hostActivityRule(context)

    @get:Rule(order = 1)
    val compose = createComposeRule()

    @After
    fun close() {
        internal.close()
        clearSettings(context)
    }

    /**
     * The title is the id in upper case and the artist id is "UC" followed by the name; the event
     * is dated daysAgo back and counts ms of listening.
     */
    private fun play(id: String, artist: String, ms: Long, daysAgo: Long = 0) = runBlocking(Dispatchers.IO) {
        database.insert(MediaMetadata(id, id.uppercase(), listOf(MediaMetadata.Artist("UC$artist", artist)), 180))
        database.insert(Event(songId = id, timestamp = LocalDateTime.now().minusDays(daysAgo), playTime = ms))
    }

    /**
     * Waits up to 5 s for any node with the text.
     */
    private fun waitFor(text: String) = compose.waitUntil(5_000) { compose.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty() }

    @Test
    fun statsCountTheWeeksListensAndAllTime() {
        // Three 2-minute plays of one song, then one 4-minute play: 4 plays and 10 minutes this
        // week.
        repeat(3) { play("one", "Alpha", 2 * 60_000) }
        play("two", "Beta", 4 * 60_000)
        // One minute 100 days ago, outside the week but inside the year.
        play("old", "Gamma", 60_000, daysAgo = 100)
        compose.setContent { StatsScreen(rememberNavController(), StatsViewModel(context, database)) }

        // this week: 4 plays of 2 songs by 2 artists, 10 minutes
        waitFor("10")
        // 4 plays this week.
        compose.onNodeWithText("4").assertExists()
        // Titles show upper-cased, so "TWO" is the second song.
        compose.onNodeWithText("TWO").assertExists()
        compose.onNodeWithText("OLD").assertDoesNotExist()

        compose.onNodeWithContentDescription("Time Transfer").performClick() // a month
        compose.onNodeWithContentDescription("Time Transfer").performClick() // a year
        waitFor("OLD")
        // Over the year: 10 + 1 = 11 minutes.
        compose.onNodeWithText("11").assertExists()
        // And 4 + 1 = 5 plays.
        compose.onNodeWithText("5").assertExists()
    }

    @Test
    fun searchingThatMatchesNothingShowsThePlaceholder() {
        play("one", "Alpha", 60_000)
        compose.setContent { StatsScreen(rememberNavController(), StatsViewModel(context, database)) }
        // Waits until the list has loaded before searching.
        waitFor("ONE")
        compose.onNodeWithContentDescription("Search Button").performClick()
        // "zzz" matches no title or artist inserted here.
        compose.onNode(hasSetTextAction()).performTextInput("zzz")
        waitFor("No results found")
    }
}
