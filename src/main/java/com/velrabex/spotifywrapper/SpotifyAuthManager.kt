/*
 * Keeps a Spotify session in the private "spotify_auth" SharedPreferences and keeps the shared
 * Spotify.accessToken property filled. saveSession stores the sp_dc and sp_key values. It then
 * starts a background coroutine that fetches an access token if none is set and loads the user
 * profile. ensureValidToken reuses the current token until one minute before its stored expiry.
 * Otherwise it fetches a new token, user-bound when logged in and anonymous when not. logout
 * removes the stored keys and clears the token, so isLoggedIn turns false.
 */
package com.velrabex.spotifywrapper

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import androidx.core.content.edit
import com.obdenix.spotify.Spotify
import com.obdenix.spotify.SpotifyAuth
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Manages the Spotify session.
 * Stores sp_dc and sp_key in SharedPreferences.
 * Handles token exchange, refresh, and logout.
 */
class SpotifyAuthManager(private val context: Context) {

    private val prefs: SharedPreferences =
        context.getSharedPreferences("spotify_auth", Context.MODE_PRIVATE)

    /**
     * Both the flag and a non-empty sp_dc are required, so a flag left true with a missing cookie
     * still counts as logged out.
     */
    val isLoggedIn: Boolean
        get() = prefs.getBoolean(KEY_LOGGED_IN, false) && spDc().isNotEmpty()

    val userDisplayName: String
        get() = prefs.getString(KEY_USER_DISPLAY_NAME, "") ?: ""

    val userId: String
        get() = prefs.getString(KEY_USER_ID, "") ?: ""

    fun spDc(): String = prefs.getString(KEY_SP_DC, "") ?: ""

    fun spKey(): String = prefs.getString(KEY_SP_KEY, "") ?: ""

    /**
     * The token itself is never written to prefs; only its expiry is persisted under
     * KEY_TOKEN_EXPIRY.
     */
    val accessToken: String
        get() = Spotify.accessToken ?: ""

    val refreshToken: String
        get() = spDc() // sp_dc serves as the refresh credential

    val tokenExpiry: Long
        get() = prefs.getLong(KEY_TOKEN_EXPIRY, 0L)

    // ─── Auth Flow ───────────────────────────────────────────────────────────

    /**
     * Launch the Spotify login activity.
     */
    fun launchLogin(apiClient: SpotifyApiClient) {
        val intent = Intent(context, SpotifyLoginActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    /**
     * Handle the login callback URI.
     * Succeeds only if a Spotify session has been stored.
     */
    suspend fun handleCallback(uri: Uri, apiClient: SpotifyApiClient): Result<String> {
        return withContext(Dispatchers.IO) {
            // The result depends only on the stored session state checked by isLoggedIn.
            if (!isLoggedIn) {
                return@withContext Result.failure(Exception("No Spotify session"))
            }
            Result.success("Login successful")
        }
    }

    /**
     * Save the session cookies retrieved after login.
     */
    fun saveSession(spDc: String, spKey: String, tokenExpiryMs: Long = 0L) {
        prefs.edit {
            putString(KEY_SP_DC, spDc)
            putString(KEY_SP_KEY, spKey)
            putBoolean(KEY_LOGGED_IN, true)
            // A zero or negative expiry clears any earlier stored expiry.
            if (tokenExpiryMs > 0) {
                putLong(KEY_TOKEN_EXPIRY, tokenExpiryMs)
            } else {
                remove(KEY_TOKEN_EXPIRY)
            }
        }
        // Clearing the in-memory token makes the background job below fetch a new one for this
        // cookie pair.
        if (tokenExpiryMs <= 0) {
            Spotify.accessToken = null
        }
        // Fetch and store user profile
        CoroutineScope(Dispatchers.IO).launch {
            if (accessToken.isEmpty()) {
                SpotifyAuth.fetchAccessToken(spDc, spKey).onSuccess { tokenResponse ->
                    Spotify.accessToken = tokenResponse.accessToken
                    prefs.edit {
                        putLong(KEY_TOKEN_EXPIRY, tokenResponse.accessTokenExpirationTimestampMs)
                    }
                }
            }
            fetchAndSaveUserProfile()
        }
    }

    /**
     * Ensures a valid access token is set. Refreshes or falls back to anonymous if needed.
     */
    suspend fun ensureValidToken(apiClient: SpotifyApiClient): Boolean = withContext(Dispatchers.IO) {
        val token = accessToken
        val expiry = tokenExpiry

        // The token is refreshed 60 seconds early: with expiry 1,000,000 ms and now 950,000 ms,
        // 950,000 < 940,000 fails and a new token is fetched. An empty token or a zero expiry
        // always leads to a refetch.
        if (token.isNotEmpty() && System.currentTimeMillis() < expiry - 60_000) {
            return@withContext true // Token still valid
        }

        // Logged-out users get an anonymous token. A failed user token falls back to anonymous,
        // and if that also throws, the result stays a failure.
        val result = if (!isLoggedIn) {
            SpotifyAuth.fetchAnonymousToken()
        } else {
            SpotifyAuth.fetchAccessToken(spDc(), spKey())
                .recoverCatching { SpotifyAuth.fetchAnonymousToken().getOrThrow() }
        }

        result.onSuccess { tokenResponse ->
            Spotify.accessToken = tokenResponse.accessToken
            prefs.edit {
                putLong(KEY_TOKEN_EXPIRY, tokenResponse.accessTokenExpirationTimestampMs)
            }
        }
        // On failure the old token and expiry are left untouched.
        result.isSuccess
    }

    /**
     * Clear all stored session data and log out.
     */
    fun logout() {
        // KEY_LOGGED_IN is set to false rather than removed; isLoggedIn reads both cases the same
        // way.
        prefs.edit {
            remove(KEY_SP_DC)
            remove(KEY_SP_KEY)
            remove(KEY_TOKEN_EXPIRY)
            remove(KEY_USER_DISPLAY_NAME)
            remove(KEY_USER_ID)
            putBoolean(KEY_LOGGED_IN, false)
        }
        Spotify.accessToken = null
    }

    private suspend fun fetchAndSaveUserProfile() {
        // Any exception is swallowed, and a failed lookup leaves the earlier name and id in place.
        try {
            Spotify.me().onSuccess { user ->
                prefs.edit {
                    // A null display name is stored as an empty string, matching the getter's
                    // default.
                    putString(KEY_USER_DISPLAY_NAME, user.displayName ?: "")
                    putString(KEY_USER_ID, user.id)
                }
            }
        } catch (_: Exception) { }
    }

    companion object {
        private const val KEY_LOGGED_IN = "logged_in"
        private const val KEY_SP_DC = "sp_dc"
        private const val KEY_SP_KEY = "sp_key"
        private const val KEY_TOKEN_EXPIRY = "token_expiry"
        private const val KEY_USER_DISPLAY_NAME = "user_display_name"
        private const val KEY_USER_ID = "user_id"

        const val CALLBACK_SCHEME = "obdenix"
        const val CALLBACK_HOST = "spotify-callback"
    }
}
