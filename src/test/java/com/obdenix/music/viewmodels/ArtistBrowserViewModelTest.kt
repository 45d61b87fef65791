/*
 * Tests ArtistBrowserViewModel opened at a start artist whose id is passed through
 * SavedStateHandle under "startId". Its pages map fills per artist, related artists join the deck,
 * and the subscribe toggle changes both the local bookmark and the account's channel subscription.
 * It extends ViewModelTest, so await waits for a flow value that passes its check while the main
 * looper runs.
 */
package com.obdenix.music.viewmodels

import androidx.lifecycle.SavedStateHandle
import com.obdenix.innertube.YouTube
import com.obdenix.music.ui.screens.artist.ToggleArtistSubscribe
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ArtistBrowserViewModelTest : ViewModelTest() {
    private fun browser(startId: String) = ArtistBrowserViewModel(context, database, syncUtils, SavedStateHandle(mapOf("startId" to startId)))

    @Test
    fun theStartArtistsPageLoadsAndItsRelatedArtistsJoinTheDeck() {
        val viewModel = browser(MARROW_LANE)
        val page = viewModel.pages.await { MARROW_LANE in it }.getValue(MARROW_LANE)
        assertEquals(listOf("Songs", "Albums", "Fans might also like"), page.sections.map { it.title })
        // The deck holds the start artist followed by the two artists related to it, so the wait
        // ends at three entries.
        assertEquals(listOf("Marrow Lane", "The Lantern Years", "Kilo Bay"), viewModel.deck.await { it.size == 3 }.map { it.title })
        // The whole song list, not the section's preview of three.
        assertEquals(
            listOf("Harbor Lights", "Tidewater", "Slow Engines", "North by Noon", "Compass Rose"),
            runBlocking { viewModel.allSongs(page) }.map { it.title },
        )
    }

    @Test
    fun toggleSubscribeBookmarksTheArtistAndSubscribesTheChannel() {
        val viewModel = browser(KILO_BAY)
        val artist = viewModel.pages.await { KILO_BAY in it }.getValue(KILO_BAY).artist
        val toggle = ToggleArtistSubscribe(viewModel)

        // The in-memory subscribed map is checked at once. The database bookmark and the account
        // subscription are awaited, since they land later.
        toggle(artist)
        assertEquals(true, viewModel.subscribed.value[KILO_BAY])
        database.artist(KILO_BAY).await { it?.artist?.bookmarkedAt != null }
        awaitSubscribed(true)

        toggle(artist)
        assertEquals(false, viewModel.subscribed.value[KILO_BAY])
        // The await returns the artist row once bookmarkedAt is null, and the assert repeats that
        // check on the returned row.
        assertNull(database.artist(KILO_BAY).await { it?.artist?.bookmarkedAt == null }!!.artist.bookmarkedAt)
        awaitSubscribed(false)
    }

    /**
     * Polls the account's library artists every 10 ms until KILO_BAY's presence matches
     * subscribed; withTimeout fails the test after 10 s.
     */
    private fun awaitSubscribed(subscribed: Boolean) = runBlocking {
        withTimeout(10_000) {
            while (YouTube.library(YouTube.LIBRARY_ARTISTS).getOrThrow().items.any { it.id == KILO_BAY } != subscribed) delay(10)
        }
    }

    private companion object {
        const val MARROW_LANE = "UCm4rr0wLan3Qx7pB2kV9t1a"
        const val KILO_BAY = "UCk1l0B4yPz9Hc3nQv5eT7d"
    }
}
