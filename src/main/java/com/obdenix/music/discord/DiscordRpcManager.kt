package com.obdenix.music.discord

import android.content.Context
import androidx.datastore.preferences.core.edit
import com.obdenix.discord.DiscordServer
import com.obdenix.music.constants.discordActivityNameKey
import com.obdenix.music.constants.discordActivityTypeKey
import com.obdenix.music.constants.discordTokenKey
import com.obdenix.music.models.MediaMetadata
import com.obdenix.music.utils.dataStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonObject

// The Discord status: the song playing now shown as the signed-in user's activity.
object DiscordRpcManager {
    data class User(val username: String, val name: String, val avatar: String?)

    @Volatile private var context: Context? = null
    // The presence last sent, so a settings change can send it again.
    @Volatile private var shown: Pair<MediaMetadata, Long>? = null

    fun initialize(context: Context) {
        this.context = context.applicationContext
    }

    suspend fun getAccessToken(): String? = context?.dataStore?.data?.first()?.get(discordTokenKey)

    suspend fun fetchCurrentUser(token: String): User? = withContext(Dispatchers.IO) {
        DiscordServer.currentUser(token)?.let { user ->
            val username = user.getValue("username").jsonPrimitive.content
            User(username, user["global_name"]?.jsonPrimitive?.contentOrNull ?: username, user["avatar"]?.jsonPrimitive?.contentOrNull)
        }
    }

    suspend fun logout() {
        val token = getAccessToken() ?: return
        withContext(Dispatchers.IO) {
            DiscordServer.updatePresence(token, null)
            DiscordServer.logout(token)
        }
        context?.dataStore?.edit { it.remove(discordTokenKey) }
    }

    /** Shows [metadata] as playing since [startedAtMs]; null clears the activity. */
    suspend fun updatePresence(metadata: MediaMetadata?, startedAtMs: Long = System.currentTimeMillis()) {
        shown = metadata?.let { it to startedAtMs }
        val token = getAccessToken() ?: return
        val prefs = context?.dataStore?.data?.first() ?: return
        val activity = metadata?.let {
            buildJsonObject {
                put("name", prefs[discordActivityNameKey] ?: "Music")
                put("type", ACTIVITY_TYPES[prefs[discordActivityTypeKey]?.uppercase()] ?: ACTIVITY_TYPES.getValue("LISTENING"))
                put("details", it.title)
                put("state", it.artists.joinToString { artist -> artist.name })
                putJsonObject("timestamps") { put("start", startedAtMs) }
            }
        }
        withContext(Dispatchers.IO) { DiscordServer.updatePresence(token, activity) }
    }

    /** Sends the shown presence again, with the activity settings as they are now. */
    suspend fun refresh() {
        shown?.let { (metadata, startedAt) -> updatePresence(metadata, startedAt) }
    }

    // Discord's activity types by the names the settings store.
    private val ACTIVITY_TYPES = mapOf("PLAYING" to 0, "STREAMING" to 1, "LISTENING" to 2, "WATCHING" to 3, "COMPETING" to 5)
}
