/*
 * Tests SpotifyBridge together with the login activity, the auth manager and the link parser, each
 * against fixed expected titles and ids. Bridges are built on the application context. Results are
 * read through await, which blocks until a StateFlow holds a value passing a check. loggedInBridge
 * saves a session and initializes, then waits for the liked tracks and for syncing to end, so
 * tests begin on a synced library. The login test shows that the saved session outlives the
 * activity and that a new bridge finds it.
 */
package com.velrabex.spotifywrapper

import android.app.Application
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.WebView
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SpotifyBridgeTest {
    private val context = ApplicationProvider.getApplicationContext<Application>()

    /**
     * first(check) also accepts the value the StateFlow already holds. After 10 s withTimeout
     * throws TimeoutCancellationException, which fails the test.
     */
    private fun <T> StateFlow<T>.await(check: (T) -> Boolean): T = runBlocking { withTimeout(10_000) { first(check) } }

    /**
     * The session is saved after the bridge is constructed but before initialize, which runs
     * blocking.
     */
    private fun loggedInBridge() = SpotifyBridge(context).also {
        SpotifyAuthManager(context).saveSession("dc-cookie", "key-cookie")
        runBlocking { it.initialize() }
        it.likedTracks.await { l -> l.isNotEmpty() }
        // Waiting for isSyncing to turn false keeps later checks from reading lists that the
        // initial sync is still filling.
        it.isSyncing.await { s -> !s }
    }

    /** The login page's sp_dc cookie becomes a session; the bridge then syncs that user's library, also after browsing anonymously. */
    @Test
    fun loginActivitySavesTheCookiesAndTheLibrarySyncs() {
        // A search before the login holds an anonymous token, which the login replaces.
        SpotifyBridge(context).run { search("rain"); isSearching.await { !it } }
        // setup drives the activity through create, start and resume.
        val activity = Robolectric.buildActivity(SpotifyLoginActivity::class.java).setup().get()
        // The test expects the login WebView as the first child of the activity's content view.
        val webView = activity.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as WebView
        val client = shadowOf(webView).webViewClient
        // A finished load of the login page, with no cookies set, leaves the activity open.
        client.onPageFinished(webView, "https://accounts.spotify.com/en/login")
        assertFalse(activity.isFinishing)
        CookieManager.getInstance().setCookie("https://open.spotify.com", "sp_dc=dc-cookie")
        CookieManager.getInstance().setCookie("https://open.spotify.com", "sp_key=key-cookie")
        // With sp_dc and sp_key now set for open.spotify.com, a finished load there makes the
        // activity save them and finish.
        client.onPageFinished(webView, "https://open.spotify.com/")
        assertTrue(activity.isFinishing)

        // A fresh bridge is logged in, so the session was stored where any new SpotifyAuthManager
        // can read it.
        val bridge = SpotifyBridge(context)
        assertTrue(bridge.authManager.isLoggedIn)
        runBlocking { bridge.initialize() }
        assertEquals(listOf("Lantern Glow", "Velvet Static", "Snowline"), bridge.likedTracks.await { it.isNotEmpty() }.map { it.title })
        assertEquals(listOf("Evening Drive"), bridge.userPlaylists.await { it.isNotEmpty() }.map { it.name })
        assertEquals(listOf("Velvet Static"), bridge.userAlbums.await { it.isNotEmpty() }.map { it.name })
        assertEquals(listOf("The Paper Lanterns"), bridge.userArtists.await { it.isNotEmpty() }.map { it.name })
    }

    /** Home: promo and untitled sections dropped, repeated items shown once. */
    @Test
    fun homeFeedDropsPromoSectionsAndRepeats() {
        val feed = loggedInBridge().homeFeed.await { it.isNotEmpty() }
        assertEquals(listOf("Made for Stand-in Listener", "New releases"), feed.map { it.title })
        // Each id appears only once, though the feed repeats items.
        assertEquals(listOf("al3compass", "al2velvet"), feed[1].items.map { it.id })
    }

    /** Search fills all four lists; playlists listed without a count get it filled in. */
    @Test
    fun searchFillsTracksAlbumsArtistsAndPlaylistCounts() {
        val bridge = SpotifyBridge(context)
        bridge.search("rain")
        bridge.isSearching.await { !it }
        assertEquals(listOf("Neon Rain"), bridge.searchResults.value.map { it.title })
        assertEquals("https://open.spotify.com/track/tr5neon", bridge.searchResults.value[0].spotifyUrl)
        assertEquals(176, bridge.searchResults.value[0].duration)
        // The playlist is expected with a count of 2, filled in by the bridge.
        assertEquals(listOf("Rainy Day" to 2), bridge.searchPlaylists.value.map { it.name to it.trackCount })

        bridge.search("mira vale")
        bridge.isSearching.await { !it }
        assertEquals(listOf("Velvet Static", "Compass Rose"), bridge.searchAlbums.value.map { it.name })
        assertEquals(listOf("Mira Vale"), bridge.searchArtists.value.map { it.name })
        assertEquals("https://img.standin.invalid/ar2-320.jpg", bridge.searchArtists.value[0].imageUrl)
    }

    /** Logged out, the anonymous token reaches the catalogue but not a library. */
    @Test
    fun loggedOutGetsCatalogueButNoLibrary() {
        val bridge = SpotifyBridge(context)
        SpotifyAuthManager(context).saveSession("", "")
        assertFalse(bridge.authManager.isLoggedIn)
        runBlocking {
            // A valid token while logged out shows that an anonymous token was obtained. It serves
            // the playlist catalogue call, but getLikedTracks returns a failed Result.
            assertTrue(bridge.authManager.ensureValidToken(bridge.apiClient))
            assertEquals(4, bridge.getPlaylistTracks("pl1evening").size)
            assertTrue(bridge.apiClient.getLikedTracks().isFailure)
        }
    }

    @Test
    fun playlistTracksOpen() {
        val tracks = runBlocking { loggedInBridge().getPlaylistTracks("pl2focus") }
        assertEquals(listOf("True North", "Anchor Song", "Compass Rose"), tracks.map { it.title })
        assertEquals("Northbound Owls", tracks[0].artist)
        assertEquals("Compass Rose", tracks[0].album)
    }

    /** Saving and removing an album or a liked track shows in the library that follows. */
    @Test
    fun libraryAddAndRemove() {
        val bridge = loggedInBridge()
        bridge.toggleAlbumSaved("al3compass", true)
        // The newly saved album is expected first, ahead of the one already in the library.
        assertEquals(listOf("al3compass", "al2velvet"), bridge.userAlbums.await { it.size == 2 }.map { it.spotifyId })
        // The removal waits until the save's sync is done, so the two requests don't overlap.
        bridge.isSyncing.await { !it }
        bridge.toggleAlbumSaved("al3compass", false)
        bridge.userAlbums.await { it.size == 1 }

        bridge.syncLikeById("tr5neon", true)
        // The newly liked track is expected at the head of the list, which grows from 3 to 4.
        assertEquals("tr5neon", bridge.likedTracks.await { it.size == 4 }.first().id)
        bridge.syncLikeById("tr5neon", false)
        // The unlike is checked against the API's own list, polled every 20 ms for up to 10 s.
        runBlocking { withTimeout(10_000) { while (bridge.apiClient.getLikedTracks().getOrThrow().size != 3) delay(20) } }
    }

    /** A shared track link opens that track. */
    @Test
    fun sharedLinkOpensTheTrack() {
        // parse ignores the "intl-de" locale segment and the "si" query, leaving the track id.
        val link = SpotifyLinkHandler.parse("https://open.spotify.com/intl-de/track/tr4static?si=1")!!
        assertEquals(ParsedSpotifyLink.LinkType.TRACK to "tr4static", link.type to link.id)
        val track = runBlocking { loggedInBridge().getTrack(link.id) }!!
        assertEquals("Velvet Static" to listOf("Mira Vale"), track.title to track.artists)
        assertTrue(track.explicit)
    }
}
