package com.obdenix.music

import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.WebView
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onLast
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performScrollToNode
import androidx.datastore.preferences.core.edit
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.obdenix.music.constants.CicadaThemeKey
import com.obdenix.music.constants.lastSeenVersionKey
import com.obdenix.music.playback.MusicServiceFixture
import com.obdenix.music.playback.SpotifyTrackResolver
import com.obdenix.music.ui.tv.CicadaThemeMode
import com.obdenix.music.ui.tv.CicadaThemeState
import com.obdenix.music.ui.tv.setCicadaTheme
import com.obdenix.music.playback.pumpingMainLooper
import com.obdenix.music.utils.dataStore
import com.velrabex.spotifywrapper.SpotifyBridge
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Detail pages from the app's start: Spotify (the login the onboarding opens, a playlist from home, a link the app is
 * opened with) and the Sauna skin's album page.
 */
@RunWith(RobolectricTestRunner::class)
class DetailPagesAppTest {
    @get:Rule val compose = createEmptyComposeRule()

    private val app: App = ApplicationProvider.getApplicationContext()
    private lateinit var fixture: MusicServiceFixture
    private var scenario: ActivityScenario<MainActivity>? = null
    // The bridge and the skin are process-wide: the app makes its own, the ones found before come back after.
    private val bridgeBefore = SpotifyBridge.shared
    private val skinBefore = CicadaThemeState.value

    @Before
    fun start() {
        SpotifyBridge.shared = null
        fixture = MusicServiceFixture(app)
    }

    @After
    fun stop() {
        scenario?.close()
        fixture.release()
        SpotifyBridge.shared = bridgeBefore
        setCicadaTheme(skinBefore)
        CookieManager.getInstance().removeAllCookies(null)
    }

    private fun launch(intent: Intent) {
        scenario = ActivityScenario.launch(intent)
    }

    private fun waitFor(text: String) = fixture.idleUntil(20_000) { compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    // Taps the last clickable that shows [text], through its click action: the shell's tab bar floats over the page's foot.
    private fun tap(text: String) {
        val target = hasClickAction() and hasText(text, substring = true, ignoreCase = true)
        fixture.idleUntil(20_000) { compose.onAllNodes(target).fetchSemanticsNodes().isNotEmpty() }
        compose.onAllNodes(target).onLast().performSemanticsAction(SemanticsActions.OnClick)
    }

    // Scrolls the page until what shows [text] is composed.
    private fun scrollTo(text: String) = fixture.idleUntil(20_000) {
        runCatching { compose.onAllNodes(hasScrollAction()).onFirst().performScrollToNode(hasText(text)) }.isSuccess
    }

    private fun webView(view: View): WebView? =
        view as? WebView ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { webView(group.getChildAt(it)) } }

    @Test
    fun loggedInWithCookiesAPlaylistTrackPlaysAsItsCatalogueSong() {
        // A first start: what App's start stored goes, so the onboarding opens.
        pumpingMainLooper {
            app.dataStore.data.first { it[lastSeenVersionKey] != null }
            app.dataStore.edit { it.remove(lastSeenVersionKey) }
        }
        launch(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
        tap("Continue with Spotify")

        // The web login sets its session cookies and goes on to the web player's page.
        waitFor("Skip — I'll do this later")
        CookieManager.getInstance().setCookie("https://open.spotify.com", "sp_dc=listener-session")
        CookieManager.getInstance().setCookie("https://open.spotify.com", "sp_key=listener-key")
        scenario!!.onActivity {
            val webView = webView(it.window.decorView)!!
            shadowOf(webView).performSuccessfulPageLoadClientCallbacks()
            webView.loadUrl("https://open.spotify.com/")
        }
        waitFor("Spotify connected")

        // Home shows the account's Spotify feed.
        tap("Skip")
        scrollTo("Deep Focus")
        tap("Deep Focus")
        scrollTo("Compass Rose")
        tap("Compass Rose")

        val player = fixture.service.player
        val playing = { compose.runOnUiThread { player.currentMediaItem?.mediaId } }
        // The page's coroutines run on the compose test's dispatcher, which runs while compose idles.
        fixture.idleUntil(20_000) { compose.waitForIdle(); playing() != null }
        // The catalogue song the track resolved to, and only that track counts as playing.
        assertEquals("spotify_yt:tr8rose:cMpssRs0005", playing())
        val tracks = runBlocking { SpotifyBridge.shared!!.getPlaylistTracks("pl2focus") }
        assertEquals(listOf(false, false, true), tracks.map { SpotifyTrackResolver.isCurrent(playing(), it) })
    }

    @Test
    fun aSpotifyLinkOpensItsPage() {
        launch(Intent(Intent.ACTION_VIEW, Uri.parse("https://open.spotify.com/album/al3compass?si=shared")).setClass(app, MainActivity::class.java))
        waitFor("ALBUM OBJECT / SPOTIFY")
        waitFor("COMPASS ROSE")
    }

    @Test
    fun theSaunaAlbumPagePlaysTheTappedSong() {
        // Not a first start (so home opens), in the Sauna skin.
        pumpingMainLooper {
            app.dataStore.data.first { it[lastSeenVersionKey] != null }
            app.dataStore.edit { it[CicadaThemeKey] = CicadaThemeMode.SAUNA.name }
        }
        launch(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
        scrollTo("Night Harbor")
        tap("Night Harbor")
        tap("Tidewater")
        val player = fixture.service.player
        fixture.idleUntil(20_000) { compose.waitForIdle(); compose.runOnUiThread { player.currentMediaItem?.mediaId } == "tDwtr000002" }
    }
}
