/*
 * Checks that a song played through MusicService appears as the Discord presence of a user
 * registered with DiscordServer. The Discord token and the enable flag are written to the data
 * store before the lazily made fixture exists, a song found by YouTube.search is played, and the
 * test waits until the presence for user 42 names it.
 */
package com.obdenix.music.discord

import androidx.datastore.preferences.core.edit
import androidx.test.core.app.ApplicationProvider
import com.obdenix.discord.DiscordServer
import com.obdenix.innertube.YouTube
import com.obdenix.innertube.models.SongItem
import com.obdenix.music.App
import com.obdenix.music.constants.discordTokenKey
import com.obdenix.music.constants.enableDiscordRPCKey
import com.obdenix.music.extensions.toMediaItem
import com.obdenix.music.playback.MusicServiceFixture
import com.obdenix.music.playback.pumpingMainLooper
import com.obdenix.music.playback.queues.ListQueue
import com.obdenix.music.utils.dataStore
import kotlinx.serialization.json.jsonPrimitive
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DiscordRpcManagerTest {
    private val app: App = ApplicationProvider.getApplicationContext()
    // Made once the settings are stored, so the service's presence starts with them.
    private val music by lazy { MusicServiceFixture(app) }

    @After
    fun release() {
        // The presence is cleared and the token logged out so the next test finds no presence left
        // for it.
        music.release()
        DiscordServer.updatePresence(TOKEN, null)
        DiscordServer.logout(TOKEN)
    }

    @Test
    fun playingSongBecomesThePresence() {
        DiscordServer.register(TOKEN, "42", "ana", "Ana", null)
        val song = pumpingMainLooper {
            app.dataStore.edit {
                it[discordTokenKey] = TOKEN
                it[enableDiscordRPCKey] = true
            }
            YouTube.search("Tidewater", YouTube.SearchFilter.FILTER_SONG).getOrThrow().items.first() as SongItem
        }
        music.service.playQueue(ListQueue(items = listOf(song.toMediaItem())))

        // Presence updates arrive asynchronously, so the test polls for up to 20 s; details holds
        // the title and state holds the artist names joined with ", ".
        music.idleUntil(20_000) { DiscordServer.presence("42")?.get("details")?.jsonPrimitive?.content == "Tidewater" }
        assertEquals(song.artists.joinToString { it.name }, DiscordServer.presence("42")!!.getValue("state").jsonPrimitive.content)
    }

    private companion object {
        const val TOKEN = "discord-test-token"
    }
}
