package com.obdenix.music

import android.content.ComponentName
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.hasAnyChild
import androidx.compose.ui.test.hasParent
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performImeAction
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextInput
import android.view.WindowManager
import androidx.datastore.preferences.core.edit
import androidx.media3.common.Player
import androidx.media3.exoplayer.offline.Download
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.obdenix.innertube.YouTube
import com.obdenix.innertube.models.BrowseEndpoint
import com.obdenix.music.audiofx.ReverbAudioProcessor
import com.obdenix.music.audiofx.SpatialAudioProcessor
import com.obdenix.music.audiofx.Surround7_1AudioProcessor
import com.obdenix.music.constants.lastFMSessionKey
import com.obdenix.music.constants.lastFMUsernameKey
import com.obdenix.music.constants.lastSeenVersionKey
import com.obdenix.music.extensions.toMediaItem
import com.obdenix.lastfm.LastFmServer
import com.obdenix.music.models.toMediaMetadata
import com.obdenix.music.playback.DownloadUtil
import com.obdenix.music.playback.ExoDownloadService
import com.obdenix.music.playback.MusicService
import com.obdenix.music.playback.clearSettings
import com.obdenix.music.playback.pumpingMainLooper
import com.obdenix.music.playback.PlayerConnection
import com.obdenix.music.playback.queues.ListQueue
import com.obdenix.music.utils.dataStore
import java.time.Duration
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowNetworkCapabilities

/** Starts the app as the launcher does, with MusicService bound to MainActivity, and plays through it. */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    @get:Rule val compose = createEmptyComposeRule()

    private val app: App = ApplicationProvider.getApplicationContext()
    private lateinit var service: ServiceController<MusicService>
    private lateinit var scenario: ActivityScenario<MainActivity>

    @Before
    fun launch() {
        // A validated network, which downloads wait for.
        val connectivity = app.getSystemService(ConnectivityManager::class.java)!!
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
        // What Android does on bindService: create the service and hand its binder to the activity.
        service = Robolectric.buildService(MusicService::class.java).create()
        val intent = Intent(app, MusicService::class.java)
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, MusicService::class.java), service.get().onBind(intent))
        scenario = ActivityScenario.launch(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
        idle(Duration.ofMillis(100))
    }

    @After
    fun close() {
        scenario.close()
        service.destroy()
        clearSettings(app)
    }

    private fun idle(duration: Duration) = shadowOf(Looper.getMainLooper()).idleFor(duration)

    // The player and the downloads work on their own threads: the main looper runs on until [done].
    private fun idleUntil(done: () -> Boolean) {
        repeat(400) {
            if (done()) return
            Thread.sleep(5)
            idle(Duration.ofMillis(50))
        }
    }

    private fun connection(): PlayerConnection {
        var connection: PlayerConnection? = null
        scenario.onActivity { connection = it.playerConnection }
        return connection!!
    }

    private fun catalogueSongs() = runBlocking { YouTube.playlist("PLr04dTr1p00000000000000000000002").getOrThrow().songs }

    @Test
    fun startsOnTheHomeScreen() {
        compose.onNodeWithText("AUDIO OBJECT SYSTEM", substring = true).assertExists()
    }

    // Taps what shows [text] (the last such node: the shell draws over the page) and lets the app settle.
    private fun tap(text: String) {
        compose.onAllNodesWithText(text).onLast().performClick()
        idle(Duration.ofMillis(500))
    }

    private fun waitForText(text: String) = idleUntil { compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    @Test
    fun aStartWithNoVersionSeenOpensTheOnboardingAndStoresTheVersion() {
        // What App's start stored goes, as before a first start; the start stores it on the main thread.
        pumpingMainLooper {
            app.dataStore.data.first { it[lastSeenVersionKey] != null }
            app.dataStore.edit { it.remove(lastSeenVersionKey) }
        }
        scenario.close()
        scenario = ActivityScenario.launch(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
        idle(Duration.ofMillis(100))
        compose.onNodeWithText("Welcome to Cicada").assertExists()
        assertEquals("13.5.0", pumpingMainLooper { app.dataStore.data.first { it[lastSeenVersionKey] != null }[lastSeenVersionKey] })
    }

    @Test
    fun tabsOpenSearchAndLibraryAndBackHome() {
        tap("Search")
        compose.onNodeWithText("SEARCH MUSIC").assertExists()
        tap("Library")
        compose.onNodeWithText("VINYL").assertExists()
        tap("Home")
        compose.onNodeWithText("AUDIO OBJECT SYSTEM", substring = true).assertExists()
        compose.onNodeWithText("SEARCH MUSIC").assertDoesNotExist()
    }

    @Test
    fun searchTabFindsAnArtistsSongs() {
        tap("Search")
        compose.onNode(hasSetTextAction()).performTextInput("Marrow Lane")
        compose.onNode(hasSetTextAction()).performImeAction()
        waitForText("North by Noon")
        compose.onNodeWithText("Harbor Lights").assertExists()
    }

    private fun search(query: String) {
        tap("Search")
        compose.onNode(hasSetTextAction()).performTextInput(query)
        compose.onNode(hasSetTextAction()).performImeAction()
    }

    // Runs the app, its main looper and the compose clock its pages' coroutines run on, until [done].
    private fun waitFor(done: () -> Boolean) = compose.waitUntil(20_000) { idle(Duration.ofMillis(50)); done() }

    // Once the page's list (the last lazy one) can scroll to [text], scrolls there and taps it (through
    // semantics: the shell's dock may cover it).
    private fun scrollToAndTap(text: String) {
        waitFor { runCatching { compose.onAllNodes(hasScrollToIndexAction()).onLast().performScrollToNode(hasText(text)) }.isSuccess }
        compose.onAllNodesWithText(text).onLast().performSemanticsAction(SemanticsActions.OnClick)
        idle(Duration.ofMillis(500))
    }

    @Test
    fun searchOpensAnArtistWhoseWholeSongListPlays() {
        val songs = runBlocking { YouTube.artistItems(BrowseEndpoint(MARROW_LANE, "songs")).getOrThrow().items.map { it.id } }
        search("Marrow Lane")
        scrollToAndTap("DOSSIER FILE")
        scrollToAndTap("PLAY ALL")
        val player = connection().player
        waitFor { player.mediaItemCount == songs.size }
        assertEquals(songs, (0 until player.mediaItemCount).map { player.getMediaItemAt(it).mediaId })
    }

    @Test
    fun searchOpensAnAlbumWhoseSecondTrackPlays() {
        val second = runBlocking { YouTube.album(NIGHT_HARBOR).getOrThrow().songs[1] }
        search("Night Harbor")
        scrollToAndTap("Night Harbor")
        scrollToAndTap(second.title)
        val player = connection().player
        waitFor { player.currentMediaItem?.mediaId == second.id }
    }

    @Test
    fun playerMenuPlaysTheSongNextAgain() {
        val songs = catalogueSongs().take(2)
        val connection = connection()
        connection.playQueue(ListQueue(items = songs.map { it.toMediaItem() }))
        idleUntil { connection.mediaMetadata.value?.id == songs[0].id }
        connection.player.pause()
        // The playing song in the shell opens the full player.
        tap(songs[0].title)
        openPlayerMenu()
        compose.onNodeWithText(app.getString(R.string.play_next)).performSemanticsAction(SemanticsActions.OnClick)
        idleUntil { connection.player.mediaItemCount == 3 }
        assertEquals(listOf(songs[0].id, songs[0].id, songs[1].id), (0 until 3).map { connection.player.getMediaItemAt(it).mediaId })
    }

    @Test
    fun playsAQueueOnIntoItsNextSong() {
        val songs = catalogueSongs().take(2)
        val connection = connection()
        connection.playQueue(ListQueue(title = "Road Trip", items = songs.map { it.toMediaItem() }))
        // The first song plays on (its position grows), then the second starts.
        var firstPlayedTo = 0L
        idleUntil {
            if (connection.mediaMetadata.value?.id == songs[0].id) firstPlayedTo = connection.player.currentPosition
            connection.mediaMetadata.value?.id == songs[1].id
        }
        assertTrue(firstPlayedTo > 0)
        assertEquals(songs[1].id, connection.mediaMetadata.value?.id)
        assertTrue(connection.isEffectivelyPlaying.value)
    }

    @Test
    fun likedSongIsInTheDatabase() {
        val song = catalogueSongs().first()
        val connection = connection()
        connection.playQueue(ListQueue(items = listOf(song.toMediaItem())))
        idleUntil { connection.mediaMetadata.value != null }
        connection.toggleLike()
        val liked = runBlocking { connection.database.likedSongs().first { it.isNotEmpty() } }
        assertEquals(listOf(song.id), liked.map { it.id })
    }

    @Test
    fun downloadedSongLandsInTheDownloadCache() {
        val song = catalogueSongs().first()
        lateinit var downloadUtil: DownloadUtil
        scenario.onActivity { downloadUtil = it.downloadUtil }
        downloadUtil.download(song.toMediaMetadata())
        // What Android does with the service intent DownloadService.sendAddDownload started.
        val started = generateSequence { shadowOf(app).nextStartedService }
            .first { it.component?.className == ExoDownloadService::class.java.name }
        val download = Robolectric.buildService(ExoDownloadService::class.java, started).create().startCommand(0, 1)
        idleUntil { downloadUtil.downloads.value[song.id]?.state == Download.STATE_COMPLETED }
        assertEquals(Download.STATE_COMPLETED, downloadUtil.downloads.value[song.id]?.state)
        assertTrue(service.get().downloadCache.getCachedBytes(song.id, 0, Long.MAX_VALUE) > 0)
        download.destroy()
    }

    // Presses the last clickable showing [text] through its click action, once it shows (sheets and dialogs
    // draw over the page, and the test screen is small).
    private fun press(text: String) {
        val target = hasClickAction() and hasText(text)
        waitFor { compose.onAllNodes(target).fetchSemanticsNodes().isNotEmpty() }
        compose.onAllNodes(target).onLast().performSemanticsAction(SemanticsActions.OnClick)
        idle(Duration.ofMillis(500))
    }

    // The home header's Settings button opens the shell's settings sheet; [item] is one of its buttons.
    private fun openFromSettingsSheet(item: String) {
        tap("Home")
        val settings = hasClickAction() and hasContentDescription("Settings")
        waitFor { compose.onAllNodes(settings).fetchSemanticsNodes().isNotEmpty() }
        compose.onAllNodes(settings).onLast().performSemanticsAction(SemanticsActions.OnClick)
        idle(Duration.ofMillis(500))
        press(item)
    }

    private fun shows(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()

    @Test
    fun settingsSheetOpensTheSettingsPageAndTheAccountsIntegrations() {
        openFromSettingsSheet("SETTINGS")
        waitFor { shows("Cicada Immersive Studio") }
        openFromSettingsSheet("ACCOUNT")
        press(app.getString(R.string.integrations))
        waitFor { shows("Discord") }
        compose.onNodeWithText(app.getString(R.string.lastfm_integration)).assertExists()
        compose.onNodeWithText(app.getString(R.string.listen_together)).assertExists()
    }

    @Test
    fun lastFmLoginTakesTypedNameAndPasswordAndRefusesAWrongOne() {
        LastFmServer.register("ana", "right")
        openFromSettingsSheet("ACCOUNT")
        press(app.getString(R.string.integrations))
        press(app.getString(R.string.lastfm_integration))
        press(app.getString(R.string.action_login))
        val fields = { compose.onAllNodes(hasSetTextAction()) }
        fields()[0].performTextInput("ana")
        fields()[1].performTextInput("wrong")
        press(app.getString(R.string.login))
        waitFor { shows("Authentication Failed") }
        fields()[1].performTextReplacement("right")
        press(app.getString(R.string.login))
        waitFor { shows("ana") && !shows("Authentication Failed") }
        // The session and the name are stored (each by its own edit, whose change runs in the composition's
        // context, which waitFor drives) before the test ends.
        waitFor { runBlocking { app.dataStore.data.first() }.let { it[lastFMSessionKey] != null && it[lastFMUsernameKey] == "ana" } }
    }

    // The processor a controller drives, which the service's chain holds.
    private fun Any.attached(field: String): Any = javaClass.getDeclaredField(field).apply { isAccessible = true }.get(this)!!

    @Test
    fun studioSwitchesTurnReverbSpatialAndSurroundOnInThePlayingChain() {
        val connection = connection()
        connection.playQueue(ListQueue(items = catalogueSongs().map { it.toMediaItem() }))
        idleUntil { connection.player.isPlaying }
        openFromSettingsSheet("SETTINGS")
        press("Cicada Immersive Studio")
        val music = service.get()
        // Each switch's processor, in the order the switches stand: Reverb, Spatial audio, 7.1 Surround.
        val enabled = listOf(
            { (music.soundEffectsController.attached("reverbProcessor") as ReverbAudioProcessor).enabled },
            { (music.spatialAudioController.attached("processor") as SpatialAudioProcessor).enabled },
            { (music.surroundController.attached("processor") as Surround7_1AudioProcessor).enabled },
        )
        // The studio's list ends with the three switches.
        val studio = hasScrollToIndexAction() and hasAnyChild(hasText("Cicada Immersive"))
        waitFor { runCatching { compose.onNode(studio).performScrollToNode(hasText("7.1 Surround")) }.isSuccess }
        val switches = compose.onAllNodes(isToggleable() and hasParent(studio))
        val count = switches.fetchSemanticsNodes().size
        enabled.forEachIndexed { i, processorEnabled ->
            switches[count - 3 + i].performSemanticsAction(SemanticsActions.OnClick)
            waitFor { processorEnabled() }
        }
    }

    // The full player's song menu: its last glass button (clicked through semantics: the default small test
    // screen leaves the player's lower controls unplaced).
    private fun openPlayerMenu() {
        compose.onAllNodes(hasClickAction() and hasAnySibling(hasContentDescription(app.getString(R.string.shuffle)))).onLast()
            .performSemanticsAction(SemanticsActions.OnClick)
        idle(Duration.ofMillis(500))
    }

    private val unlabelled = SemanticsMatcher("unlabelled") { !it.config.contains(SemanticsProperties.ContentDescription) && !it.config.contains(SemanticsProperties.Text) }
    private val button = SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Button)

    // The first catalogue song, paused (the short song can't end during the steps) and opened in the full player
    // from the shell.
    private fun openPausedSong(connection: PlayerConnection): com.obdenix.innertube.models.SongItem {
        val song = catalogueSongs().first()
        connection.playQueue(ListQueue(items = listOf(song.toMediaItem())))
        idleUntil { connection.mediaMetadata.value?.id == song.id }
        connection.player.pause()
        tap(song.title)
        return song
    }

    @Test
    fun sleepTimerAtTheEndOfTheSongPausesARepeatingSong() {
        val connection = connection()
        // Paused while the timer is set.
        val song = openPausedSong(connection)
        // The repeat button, between lyrics and shuffle: all, then one.
        repeat(2) {
            compose.onAllNodes(hasClickAction() and hasAnySibling(hasContentDescription(app.getString(R.string.shuffle))))[1]
                .performSemanticsAction(SemanticsActions.OnClick)
            idle(Duration.ofMillis(100))
        }
        assertEquals(Player.REPEAT_MODE_ONE, connection.player.repeatMode)
        // The sheet's unlabelled bedtime button opens the sleep timer.
        compose.onAllNodes(button and unlabelled).onLast().performSemanticsAction(SemanticsActions.OnClick)
        idle(Duration.ofMillis(500))
        press(app.getString(R.string.end_of_song))
        connection.player.play()
        waitFor { !connection.player.playWhenReady }
        assertEquals(song.id, connection.player.currentMediaItem?.mediaId)
    }

    @Test
    fun playerMenuAddsTheSongToANewPlaylistAndShowsItsDetails() {
        val connection = connection()
        val song = openPausedSong(connection)
        openPlayerMenu()
        // The menu's icon row, unlabelled: radio, add to playlist, share (beside the header's like button).
        compose.onAllNodes(button and unlabelled and hasAnySibling(hasContentDescription(app.getString(R.string.like))))[1]
            .performSemanticsAction(SemanticsActions.OnClick)
        idle(Duration.ofMillis(500))
        // A blank name creates nothing.
        compose.onNode(hasSetTextAction()).performTextInput("  ")
        compose.onNode(hasClickAction() and hasText(app.getString(R.string.create))).assertIsNotEnabled()
        compose.onNode(hasSetTextAction()).performTextInput("Night Drive")
        press(app.getString(R.string.create))
        val playlists = { runBlocking { connection.database.playlists().first() } }
        idleUntil { playlists().isNotEmpty() }
        val playlist = playlists().single()
        assertEquals("Night Drive" to 1, playlist.playlist.name to playlist.songCount)

        openPlayerMenu()
        scrollToAndTap(app.getString(R.string.details))
        waitFor { shows(song.id) }
        // Back closes the details, then the full player.
        repeat(2) {
            scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
            idle(Duration.ofMillis(500))
        }
        tap("Library")
        tap("PLAYLISTS")
        waitFor { runCatching { compose.onAllNodes(hasScrollToIndexAction()).onLast().performScrollToNode(hasText("Night Drive")) }.isSuccess }
    }

    private fun events(songId: String) = runBlocking { connection().database.events(songId).first() }

    // Plays [songs] through to the end of the queue.
    private fun playThrough(songs: List<com.obdenix.innertube.models.SongItem>) {
        val connection = connection()
        connection.playQueue(ListQueue(items = songs.map { it.toMediaItem() }))
        waitFor { connection.player.playbackState == Player.STATE_ENDED }
    }

    @Test
    fun playedSongsShowInStatsAndWrappedRanksTheLongerPlayedFirst() {
        // Harbor Lights plays 3 s, North by Noon 2 s.
        val (longer, shorter) = catalogueSongs().take(2)
        playThrough(listOf(longer, shorter))
        // The listens are written off the main thread; the pages read them as they open.
        waitFor { listOf(longer, shorter).all { events(it.id).isNotEmpty() } }
        openFromSettingsSheet("STATS")
        waitFor { shows("Plays") }
        // Two plays of two songs.
        assertTrue(compose.onAllNodesWithText("2").fetchSemanticsNodes().size >= 2)
        listOf(longer, shorter).forEach { compose.onNode(hasText(it.title) and hasText("0 min")).assertExists() }
        // Wrapped's first song, after its intro, is the longer played (the shell shows the other, played last).
        openFromSettingsSheet("WRAPPED")
        press("Start")
        waitFor { shows(longer.title) }
    }

    @Test
    fun privacySwitchesPauseListenHistoryAndSecureTheWindow() {
        val secure = { var flags = 0; scenario.onActivity { flags = it.window.attributes.flags }; flags and WindowManager.LayoutParams.FLAG_SECURE != 0 }
        openFromSettingsSheet("PRIVACY")
        press(app.getString(R.string.pause_listen_history))
        press(app.getString(R.string.disable_screenshot))
        waitFor { secure() }
        val (paused, counted) = catalogueSongs().take(2)
        playThrough(listOf(paused))
        // Once listen history runs again, the next song is counted and the one before is not.
        press(app.getString(R.string.pause_listen_history))
        playThrough(listOf(counted))
        waitFor { events(counted.id).isNotEmpty() }
        assertEquals(emptyList<Any>(), events(paused.id))
        press(app.getString(R.string.disable_screenshot))
        waitFor { !secure() }
    }

    private companion object {
        const val MARROW_LANE = "UCm4rr0wLan3Qx7pB2kV9t1a"
        const val NIGHT_HARBOR = "MPREb_nH4rb0r7Lq2"
    }
}
