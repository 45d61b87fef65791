// Stands in for the Spotify client's web-player sign-in (cookies in, access token out); no network.
package com.obdenix.spotify

import com.obdenix.spotify.models.WebToken
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

object SpotifyAuth {

    /** How long an issued token lasts, in ms. */
    private const val TOKEN_LIFETIME_MS = 3_600_000L

    /** Tokens issued so far, by token string; [Spotify] checks every call against them. */
    private val issued = ConcurrentHashMap<String, WebToken>()

    suspend fun fetchAnonymousToken(): Result<WebToken> = Result.success(issue(anonymous = true))

    /** Swaps the web-session cookies for a user token; a session without sp_dc is refused. */
    suspend fun fetchAccessToken(spDc: String, spKey: String): Result<WebToken> =
        if (spDc.isBlank()) Result.failure(IllegalArgumentException("sp_dc cookie missing: not signed in"))
        else Result.success(issue(anonymous = false))

    /** The live token behind [accessToken], or null when it is unknown or expired. */
    internal fun valid(accessToken: String?): WebToken? =
        issued[accessToken ?: return null]?.takeIf { System.currentTimeMillis() < it.accessTokenExpirationTimestampMs }

    private fun issue(anonymous: Boolean): WebToken {
        val token = WebToken(
            accessToken = (if (anonymous) "anon-" else "user-") + UUID.randomUUID(),
            accessTokenExpirationTimestampMs = System.currentTimeMillis() + TOKEN_LIFETIME_MS,
            isAnonymous = anonymous,
        )
        issued[token.accessToken] = token
        return token
    }
}
