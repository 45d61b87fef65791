package com.obdenix.music.lastfm

import com.obdenix.lastfm.LastFmServer
import com.obdenix.music.BuildConfig
import java.security.MessageDigest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

// The app's Last.fm client: API 2.0 method calls, signed with the app's key and secret.
object LastFM {
    class LastFmException(val code: Int, message: String) : Exception(message)

    /** Signs in with the account's name and password; the session key it answers stays valid until revoked. */
    suspend fun getMobileSession(username: String, password: String): Result<String> =
        call("auth.getMobileSession", mapOf("username" to username, "password" to password)).map {
            it.getValue("session").jsonObject.getValue("key").jsonPrimitive.content
        }

    suspend fun updateNowPlaying(sessionKey: String, artist: String, track: String, album: String?, duration: Int): Result<Unit> =
        call(
            "track.updateNowPlaying",
            listOfNotNull("sk" to sessionKey, "artist" to artist, "track" to track, album?.let { "album" to it }, "duration" to duration.toString()).toMap(),
        ).map { }

    /** [timestamp]: when the song started, in seconds since the epoch. */
    suspend fun scrobble(sessionKey: String, artist: String, track: String, album: String?, timestamp: Long): Result<Unit> =
        call(
            "track.scrobble",
            listOfNotNull("sk" to sessionKey, "artist" to artist, "track" to track, album?.let { "album" to it }, "timestamp" to timestamp.toString()).toMap(),
        ).map { }

    private suspend fun call(method: String, params: Map<String, String>): Result<JsonObject> = withContext(Dispatchers.IO) {
        runCatching {
            val signed = params + ("method" to method) + ("api_key" to BuildConfig.LASTFM_API_KEY)
            val answer = LastFmServer.call(signed + ("api_sig" to signature(signed)) + ("format" to "json"))
            answer["error"]?.let { throw LastFmException(it.jsonPrimitive.int, answer["message"]?.jsonPrimitive?.content.orEmpty()) }
            answer
        }
    }

    // md5 of the parameters sorted by name, each name then value, then the secret.
    private fun signature(params: Map<String, String>): String =
        MessageDigest.getInstance("MD5")
            .digest((params.toSortedMap().entries.joinToString("") { it.key + it.value } + BuildConfig.LASTFM_SECRET).toByteArray())
            .joinToString("") { "%02x".format(it) }
}
