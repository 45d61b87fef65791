/*
 * Checks that the lyrics helper fetches a song's lyrics on the first request, answers later
 * requests from the database, and stores a marker for a song that has no lyrics. Each test gets a
 * fresh in-memory Room database wrapped in MusicDatabase. Setup gives the shadowed connectivity
 * manager's active network an internet capability, so the helper's connectivity observer sees a
 * usable network before getLyrics is called.
 */
package com.obdenix.music.lyrics

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.obdenix.music.db.InternalDatabase
import com.obdenix.music.db.MusicDatabase
import com.obdenix.music.db.entities.LyricsEntity
import com.obdenix.music.models.MediaMetadata
import com.obdenix.music.utils.NetworkConnectivityObserver
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities

@RunWith(RobolectricTestRunner::class)
class LyricsHelperTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private lateinit var internal: InternalDatabase
    private lateinit var database: MusicDatabase
    /**
     * One helper serves both calls in a test, so the second getLyrics in the first test goes
     * through the same instance as the fetch.
     */
    private val helper = LyricsHelper(context, NetworkConnectivityObserver(context))

    @Before
    fun open() {
        // In-memory, so nothing stored outlives the test; close releases it after each test.
        internal = Room.inMemoryDatabaseBuilder(context, InternalDatabase::class.java).build()
        database = MusicDatabase(internal)
        // Robolectric's network carries no capabilities until given some.
        val connectivity = context.getSystemService(ConnectivityManager::class.java)!!
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        // The capability set is attached to whatever network the manager reports as active.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
    }

    @After
    fun close() = internal.close()

    private fun song(id: String) = MediaMetadata(id = id, title = id, artists = emptyList(), duration = 3)

    @Test
    fun lyricsAreFetchedOnceThenServedFromTheDatabase() = runBlocking {
        val fetched = helper.getLyrics(song("hRbLghts001"), database)!!
        assertTrue(fetched.lyrics.startsWith("[00:00.00]Lights along the harbor"))
        // A changed stored copy is what the next call returns: it does not fetch again.
        withContext(Dispatchers.IO) { database.insert(fetched.copy(lyrics = "[00:00.00]edited")) }
        assertEquals("[00:00.00]edited", helper.getLyrics(song("hRbLghts001"), database)!!.lyrics)
    }

    @Test
    fun songWithoutLyricsIsStoredAsNotFound() = runBlocking {
        // The result is not null even when the song has no lyrics: the not-found marker comes back
        // as the lyrics text.
        assertEquals(LyricsHelper.LYRICS_NOT_FOUND, helper.getLyrics(song("tDwtr000002"), database)!!.lyrics)
    }
}
