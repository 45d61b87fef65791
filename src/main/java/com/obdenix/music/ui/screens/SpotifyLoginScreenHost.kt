package com.obdenix.music.ui.screens

import android.annotation.SuppressLint
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.viewinterop.AndroidView
import androidx.navigation.NavController
import com.velrabex.spotifywrapper.SpotifyApiClient
import com.velrabex.spotifywrapper.saveSpotifySessionFromCookies

// Host of SpotifyLoginScreen's fragments; the file is named apart from the given `ComposableSingletons$SpotifyLoginScreenKt`.
/**
 * Spotify web login in a WebView: once a page has set the sp_dc session cookie, the session is
 * saved and the screen goes back (the onboarding then shows Spotify connected). Skip goes back
 * without it.
 */
@SuppressLint("SetJavaScriptEnabled")
@Composable
fun SpotifyLoginScreen(navController: NavController) {
    Column(Modifier.fillMaxSize().background(Color.Black).statusBarsPadding().navigationBarsPadding()) {
        AndroidView(
            factory = { context ->
                WebView(context).apply {
                    settings.javaScriptEnabled = true
                    settings.domStorageEnabled = true
                    webViewClient = object : WebViewClient() {
                        // Pages that finish after the session is saved leave the screen alone.
                        var saved = false

                        override fun onPageFinished(view: WebView, url: String?) {
                            if (!saved && saveSpotifySessionFromCookies(context)) {
                                saved = true
                                navController.navigateUp()
                            }
                        }
                    }
                    loadUrl(SpotifyApiClient().buildAuthUrl(""))
                }
            },
            modifier = Modifier.weight(1f).fillMaxWidth(),
        )
        TextButton(
            onClick = { navController.navigateUp() },
            modifier = Modifier.align(Alignment.CenterHorizontally),
            content = `ComposableSingletons$SpotifyLoginScreenKt`.`lambda$1311632707`,
        )
    }
}
