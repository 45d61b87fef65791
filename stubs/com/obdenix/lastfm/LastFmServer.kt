// Stands in for the Last.fm web service (API 2.0): accounts, mobile sessions, now playing and scrobbles, kept in this process.
package com.obdenix.lastfm

import java.util.UUID
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonObject

object LastFmServer {
    data class Track(val artist: String, val track: String, val album: String?, val timestamp: Long?)

    private val passwords = mutableMapOf<String, String>()
    private val sessions = mutableMapOf<String, String>() // session key -> user
    private val scrobbles = mutableMapOf<String, MutableList<Track>>()
    private val nowPlaying = mutableMapOf<String, Track>()

    /** An account, as one made on the site. */
    @Synchronized
    fun register(username: String, password: String) {
        passwords[username] = password
    }

    @Synchronized
    fun scrobbles(username: String): List<Track> = scrobbles[username].orEmpty().toList()

    @Synchronized
    fun nowPlaying(username: String): Track? = nowPlaying[username]

    /** One API call: the parameters as the client posts them (format=json), answered with the API's JSON. */
    @Synchronized
    fun call(params: Map<String, String>): JsonObject {
        // Requests are never checked for api_key or api_sig here, whereas Last.fm rejects calls
        // without a valid key and signature.
        val method = params["method"] ?: return error(3, "Invalid Method")
        if (method == "auth.getMobileSession") {
            val user = params["username"]
            if (user == null || passwords[user] != params["password"]) return error(4, "Authentication Failed")
            val key = UUID.randomUUID().toString().replace("-", "")
            sessions[key] = user
            return buildJsonObject { putJsonObject("session") { put("name", user); put("key", key); put("subscriber", 0) } }
        }
        val user = sessions[params["sk"]] ?: return error(9, "Invalid session key - Please re-authenticate")
        // Only the first entry of a batch is read, so a batch scrobble records one track, whereas
        // Last.fm accepts up to 50 in one call.
        val artist = params["artist"] ?: params["artist[0]"] ?: return error(6, "Invalid parameters")
        val track = params["track"] ?: params["track[0]"] ?: return error(6, "Invalid parameters")
        val album = params["album"] ?: params["album[0]"]
        return when (method) {
            "track.updateNowPlaying" -> {
                nowPlaying[user] = Track(artist, track, album, null)
                buildJsonObject { putJsonObject("nowplaying") { put("track", track); put("artist", artist) } }
            }
            "track.scrobble" -> {
                val timestamp = (params["timestamp"] ?: params["timestamp[0]"])?.toLongOrNull() ?: return error(6, "Invalid parameters")
                scrobbles.getOrPut(user) { mutableListOf() } += Track(artist, track, album, timestamp)
                buildJsonObject { putJsonObject("scrobbles") { putJsonObject("@attr") { put("accepted", 1); put("ignored", 0) } } }
            }
            else -> error(3, "Invalid Method - No method with that name in this package")
        }
    }

    private fun error(code: Int, message: String) = buildJsonObject { put("error", code); put("message", message) }
}
