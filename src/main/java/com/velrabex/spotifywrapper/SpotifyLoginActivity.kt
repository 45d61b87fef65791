package com.velrabex.spotifywrapper

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.webkit.CookieManager
import android.webkit.WebView
import android.webkit.WebViewClient

/**
 * Spotify web login in a WebView. Once the page has set the sp_dc session cookie, the session is
 * saved and the activity closes.
 */
class SpotifyLoginActivity : Activity() {

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val webView = WebView(this)
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String?) {
                if (saveSpotifySessionFromCookies(this@SpotifyLoginActivity)) {
                    setResult(RESULT_OK)
                    finish()
                }
            }
        }
        setContentView(webView)
        webView.loadUrl(SpotifyApiClient().buildAuthUrl(""))
    }
}

/**
 * Reads sp_dc/sp_key from the open.spotify.com cookies the web login set and saves the session;
 * false (nothing saved) until sp_dc is set.
 */
internal fun saveSpotifySessionFromCookies(context: Context): Boolean {
    val cookies = CookieManager.getInstance().getCookie("https://open.spotify.com") ?: return false
    val values = cookies.split(";").map { it.trim().split("=", limit = 2) }
        .filter { it.size == 2 }.associate { it[0] to it[1] }
    val spDc = values["sp_dc"]?.takeIf { it.isNotEmpty() } ?: return false
    SpotifyAuthManager(context).saveSession(spDc, values["sp_key"] ?: "")
    return true
}
