package com.velrabex.spotifywrapper

import android.annotation.SuppressLint
import android.app.Activity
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
                saveSessionIfLoggedIn()
            }
        }
        setContentView(webView)
        webView.loadUrl(SpotifyApiClient().buildAuthUrl(""))
    }

    /** Reads sp_dc/sp_key from the open.spotify.com cookies; nothing happens until sp_dc is set. */
    private fun saveSessionIfLoggedIn() {
        val cookies = CookieManager.getInstance().getCookie("https://open.spotify.com") ?: return
        val values = cookies.split(";").map { it.trim().split("=", limit = 2) }
            .filter { it.size == 2 }.associate { it[0] to it[1] }
        val spDc = values["sp_dc"]?.takeIf { it.isNotEmpty() } ?: return
        SpotifyAuthManager(this).saveSession(spDc, values["sp_key"] ?: "")
        setResult(RESULT_OK)
        finish()
    }
}
