/*
 * Hosts the whole Compose UI and binds to MusicService, turning the service's binder into a
 * PlayerConnection that the screens, the listen-together manager and the Spotify bridge share.
 * onCreate applies the stored theme, starts the shared Spotify bridge, binds the service and picks
 * the start screen, with onboarding on a first run. It then builds the composition:
 * preference-driven window flags, dock and pixel mode state, login state, a one-time Spotify deep
 * link, and the locals from CompositionLocals around the shell, the sliding player and two menus.
 * Each service callback sets or clears playerConnection and its observable snapshot together, and
 * onDestroy unbinds and disposes the connection.
 */
package com.obdenix.music

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Bundle
import android.os.IBinder
import android.view.WindowManager
import androidx.activity.compose.BackHandler
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.add
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.systemBars
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.datastore.preferences.core.edit
import androidx.lifecycle.lifecycleScope
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.rememberNavController
import com.obdenix.music.constants.CicadaThemeKey
import com.obdenix.music.constants.DisableScreenshotKey
import com.obdenix.music.constants.InnerTubeCookieKey
import com.obdenix.music.constants.NavigationBarHeight
import com.obdenix.music.constants.dockModeKey
import com.obdenix.music.constants.lastSeenVersionKey
import com.obdenix.music.constants.pureBlackKey
import com.obdenix.music.db.MusicDatabase
import com.obdenix.music.listentogether.ListenTogetherManager
import com.obdenix.music.playback.DownloadUtil
import com.obdenix.music.playback.MusicService
import com.obdenix.music.playback.PlayerConnection
import com.obdenix.music.playback.SpotifyLinkLauncher
import com.obdenix.music.ui.component.BottomSheetMenu
import com.obdenix.music.ui.component.LocalBottomSheetPageState
import com.obdenix.music.ui.component.LocalMenuState
import com.obdenix.music.ui.component.MenuState
import com.obdenix.music.ui.component.rememberBottomSheetState
import com.obdenix.music.ui.player.BottomSheetPlayer
import com.obdenix.music.ui.screens.Screens
import com.obdenix.music.ui.screens.navigationBuilder
import com.obdenix.music.ui.theme.LocalDockMode
import com.obdenix.music.ui.theme.LocalPixelMode
import com.obdenix.music.ui.theme.ObdenixTheme
import com.obdenix.music.ui.tv.TvShell
import com.obdenix.music.utils.SyncUtils
import com.obdenix.music.utils.dataStore
import com.obdenix.music.utils.get
import com.obdenix.music.utils.rememberPreference
import com.velrabex.spotifywrapper.SpotifyBridge
import com.velrabex.spotifywrapper.SpotifyLinkHandler
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.launch

/**
 * Injection happens through Hilt_MainActivity's context listener during super.onCreate, so the
 * four injected fields are usable from onCreate's second line on.
 */
@AndroidEntryPoint
class MainActivity : Hilt_MainActivity() {
    @Inject lateinit var database: MusicDatabase
    @Inject lateinit var downloadUtil: DownloadUtil
    @Inject lateinit var syncUtils: SyncUtils
    /**
     * Receives each new connection on connect and null on disconnect.
     */
    @Inject lateinit var listenTogetherManager: ListenTogetherManager

    /**
     * Plain field for code outside composition; each service callback writes it together with
     * playerConnectionSnapshot.
     */
    var playerConnection: PlayerConnection? = null

    // What the UI reads of playerConnection: setting it recomposes.
    var playerConnectionSnapshot by mutableStateOf<PlayerConnection?>(null)

    /**
     * Assigned in onCreate before bindService is called, so wireSpotifyBridge, which runs from
     * onServiceConnected, finds it set.
     */
    private lateinit var spotifyBridge: SpotifyBridge

    private val serviceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
            // A different binder type, or a PlayerConnection constructor that throws, falls
            // through to the retry below.
            if (service is MusicService.MusicBinder) {
                try {
                    playerConnection = PlayerConnection(this@MainActivity, service, database, lifecycleScope)
                    playerConnectionSnapshot = playerConnection
                    listenTogetherManager.setPlayerConnection(playerConnection)
                    wireSpotifyBridge()
                    // Returning here on success skips the retry.
                    return
                } catch (_: Exception) {
                }
            }
            // The retry runs in lifecycleScope, so it is cancelled if the activity is destroyed
            // first.
            lifecycleScope.launch { retryCreatePlayerConnection(service) }
        }

        override fun onServiceDisconnected(name: ComponentName?) {
            // The old connection is disposed before the reference is dropped, then the
            // listen-together manager is handed null.
            playerConnection?.dispose()
            playerConnection = null
            playerConnectionSnapshot = null
            listenTogetherManager.setPlayerConnection(null)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Applied before setContent, so the first composition already uses the stored theme.
        applyCicadaTheme(dataStore[CicadaThemeKey])
        // The one bridge the Spotify screens and the player share.
        spotifyBridge = SpotifyBridge.shared ?: SpotifyBridge(applicationContext).also { SpotifyBridge.shared = it }
        // Initialisation is launched rather than awaited, so onCreate goes on to bind the service
        // without waiting for it.
        lifecycleScope.launch { spotifyBridge.initializeSpotifyBridge() }
        // BIND_AUTO_CREATE starts MusicService if it isn't running; the connection arrives later
        // in serviceConnection.
        bindService(Intent(this, MusicService::class.java), serviceConnection, Context.BIND_AUTO_CREATE)
        // A first start (no version seen yet) opens the onboarding, once.
        val startDestination = if (dataStore[lastSeenVersionKey] == null) "onboarding" else Screens.Home.route
        // The version is recorded at once, so a restart before onboarding is finished opens Home
        // instead.
        if (startDestination == "onboarding") lifecycleScope.launch { dataStore.edit { it.setLastSeenVersion() } }
        // The Spotify link the app was opened with.
        val spotifyLink = intent?.dataString?.takeIf { SpotifyLinkHandler.isSpotifyUrl(it) }

        setContent {
            // Destructuring takes only the value half of the preference pair; the setter is unused
            // here.
            val (pureBlack) = rememberPreference(pureBlackKey, false)
            // The privacy page's switch: a secured window can't be captured.
            val (disableScreenshot) = rememberPreference(DisableScreenshotKey, false)
            // Keyed on the value, so the flag is re-applied each time the switch changes.
            LaunchedEffect(disableScreenshot) {
                if (disableScreenshot) window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
                else window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
            }
            val (isDockModePref, setIsDockModePref) = rememberPreference(dockModeKey, false)
            // Local state seeded from the preference, so screens can flip dock mode through
            // LocalDockMode.
            val dockModeState = remember { mutableStateOf(isDockModePref) }
            val pixelModeState = remember { mutableStateOf(false) }
            // This effect re-runs when the stored preference changes and the next when the local
            // state changes, so a change on either side triggers the matching sync call.
            LaunchedEffect(isDockModePref) { setDockModeFromPref(dockModeState, isDockModePref) }
            LaunchedEffect(dockModeState.value) { syncDockModePref(dockModeState, isDockModePref, setIsDockModePref) }
            // Re-runs whenever either mode changes.
            LaunchedEffect(dockModeState.value, pixelModeState.value) { disablePixelWhenDock(dockModeState, pixelModeState) }

            val isLoggedIn = remember { mutableStateOf(false) }
            val (innerTubeCookie) = rememberPreference(InnerTubeCookieKey, "")
            // Re-runs on the first composition and whenever the stored cookie changes.
            LaunchedEffect(innerTubeCookie) { refreshLoginState(this@MainActivity, isLoggedIn) }

            val navController = rememberNavController()
            // The link opens its page (a track link plays) once the player is connected, and only once.
            var linkOpened by rememberSaveable { mutableStateOf(false) }
            // Keyed on the snapshot, so the effect runs on every connect; a null snapshot returns
            // early.
            LaunchedEffect(playerConnectionSnapshot) {
                val connection = playerConnectionSnapshot ?: return@LaunchedEffect
                if (spotifyLink != null && !linkOpened) {
                    // Set before launching and saved across recreation, so a rotation or a
                    // reconnect doesn't open the same link again.
                    linkOpened = true
                    SpotifyLinkLauncher.launch(spotifyLink, navController, connection, spotifyBridge, lifecycleScope)
                }
            }
            // Two independent MenuState instances, provided under different locals, each drawn by
            // its own BottomSheetMenu below.
            val menuState = remember { MenuState() }
            val bottomSheetPageState = remember { MenuState() }
            val snackbarHostState = remember { SnackbarHostState() }
            val playerSheetState = rememberBottomSheetState()
            // Any progress above zero counts: at 0.01 the player is already composed, so it is on
            // screen as soon as the sheet starts to move.
            val isPlayerExpanded = playerSheetState.progress > 0f
            // The same dock-mode state drives the theme's glass mode.
            ObdenixTheme(pureBlack = pureBlack, glassMode = dockModeState.value) {
                CompositionLocalProvider(
                    LocalDatabase provides database,
                    LocalDownloadUtil provides downloadUtil,
                    LocalPlayerConnection provides playerConnectionSnapshot,
                    // The shell's tab bar floats over the bottom of every page.
                    LocalPlayerAwareWindowInsets provides WindowInsets.systemBars.add(WindowInsets(bottom = NavigationBarHeight)),
                    LocalNavController provides navController,
                    LocalMenuState provides menuState,
                    LocalBottomSheetPageState provides bottomSheetPageState,
                    LocalListenTogetherManager provides listenTogetherManager,
                    LocalDockMode provides dockModeState,
                    LocalPixelMode provides pixelModeState,
                    LocalIsPlayerExpanded provides isPlayerExpanded,
                ) {
                    TvShell(navController, onExpandPlayer = playerSheetState::expand) {
                        NavHost(navController, startDestination) { navigationBuilder(navController, snackbarHostState) }
                    }
                    // The full player slides up over the shell; Back slides it down again.
                    if (isPlayerExpanded) {
                        // Shifted down by the share of its height the sheet hasn't covered yet: at
                        // progress 0.25 on a 2000 px tall box, translationY is (1 − 0.25) × 2000 =
                        // 1500 px; at 1 it sits at the top.
                        Box(Modifier.fillMaxSize().graphicsLayer { translationY = (1f - playerSheetState.progress) * size.height }) {
                            BottomSheetPlayer(playerSheetState)
                        }
                    }
                    // Enabled only while expanded, so otherwise Back reaches the NavHost.
                    BackHandler(isPlayerExpanded) { playerSheetState.collapse() }
                    BottomSheetMenu(state = menuState)
                    BottomSheetMenu(state = bottomSheetPageState)
                }
            }
        }
    }

    /** Hands the bridge to the player: its search results and its controller. */
    fun wireSpotifyBridge() {
        // Does nothing until a connection exists; onServiceConnected calls it right after creating
        // one.
        val connection = playerConnection ?: return
        connection.spotifyBridge = spotifyBridge
        connection.spotifyController = SpotifyBridgeController(spotifyBridge)
        // The three collectors are launched in lifecycleScope and are cancelled with the activity.
        lifecycleScope.launch { spotifyBridge.collectSearchResults(connection) }
        lifecycleScope.launch { spotifyBridge.collectSearchAlbums(connection) }
        lifecycleScope.launch { spotifyBridge.collectSearchArtists(connection) }
    }

    override fun onDestroy() {
        // unbindService does not trigger onServiceDisconnected, so the connection is disposed here
        // explicitly.
        unbindService(serviceConnection)
        playerConnection?.dispose()
        super.onDestroy()
    }
}
