// Stands in for Discord's REST API (GET users/@me, POST auth/logout) and its gateway's presence updates, kept in this process.
package com.obdenix.discord

import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

object DiscordServer {
    private val users = mutableMapOf<String, JsonObject>() // token -> user
    private val presences = mutableMapOf<String, JsonObject?>() // user id -> shown activity

    /** An account and a token it signed in with, as the login page hands it out. */
    @Synchronized
    fun register(token: String, id: String, username: String, globalName: String?, avatar: String?) {
        users[token] = buildJsonObject {
            put("id", id); put("username", username); put("global_name", globalName); put("avatar", avatar)
        }
    }

    /** GET users/@me: the token's user; null answers 401 Unauthorized. */
    @Synchronized
    fun currentUser(token: String): JsonObject? = users[token]

    /** POST auth/logout: the token is no longer valid. */
    @Synchronized
    fun logout(token: String) {
        users.remove(token)
    }

    /** Gateway op 3 (presence update): the activity others see, or none; false when the token is refused. */
    @Synchronized
    fun updatePresence(token: String, activity: JsonObject?): Boolean {
        val user = users[token] ?: return false
        presences[user.getValue("id").toString().trim('"')] = activity
        return true
    }

    @Synchronized
    fun presence(userId: String): JsonObject? = presences[userId]
}
