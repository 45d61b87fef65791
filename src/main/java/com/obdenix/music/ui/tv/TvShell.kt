/*
 * Draws the TV layout's frame around the page the navigation host shows: a transport strip at the
 * top, a tab bar at the bottom, and overlay sheets for the queue, lyrics, settings, account and
 * changelog. TvShell remembers one TvChromeState and passes it down directly and through
 * LocalTvChromeState. It holds the flags that open and close the sheets, so the transport buttons,
 * sheet heads and settings links all work by setting flags that TvShell reads. The queue sheet
 * rebuilds its rows from player events. The lyrics sheet parses LRC text with parseTvLrc, polls
 * the play position and colours the current line with karaokeText.
 */
package com.obdenix.music.ui.tv

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.datastore.preferences.core.edit
import androidx.media3.common.Player
import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.NavHostController
import androidx.navigation.compose.currentBackStackEntryAsState
import com.obdenix.music.LocalPlayerConnection
import com.obdenix.music.R
import com.obdenix.music.constants.AudioQualityKey
import com.obdenix.music.lyrics.LyricsHelper
import com.obdenix.music.playback.PlayerConnection
import com.obdenix.music.ui.component.AppNavigationBar
import com.obdenix.music.ui.screens.Screens
import com.obdenix.music.ui.screens.settings.AccountSettings
import com.obdenix.music.ui.screens.settings.ChangelogScreen
import com.obdenix.music.utils.dataStore
import com.obdenix.music.utils.rememberPreference
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/** One entry of the player's queue as the queue sheet shows it; [index] is its place in the queue. */
data class TvQueueRow(val index: Int, val title: String, val artist: String, val current: Boolean)

/**
 * The frame around the app's pages: the transport strip over the header clearance, the tab bar,
 * and the queue, lyrics, settings, account and changelog sheets that [TvChromeState] opens. [onExpandPlayer] is what
 * tapping the playing song does (LocalTvExpandPlayer); null leaves it inert.
 */
@Composable
fun TvShell(
    navController: NavHostController,
    onExpandPlayer: (() -> Unit)? = null,
    content: @Composable () -> Unit,
) {
    /**
     * Remembered once per TvShell, so the sheet flags survive recomposition; the transport, each
     * sheet and, through LocalTvChromeState, the pages in content all share this instance.
     */
    val chrome = remember { TvChromeState() }
    val playerConnection = LocalPlayerConnection.current
    val backStackEntry by navController.currentBackStackEntryAsState()
    /**
     * LocalTvExpandPlayer carries onExpandPlayer down so TvTransport can read it without a
     * parameter; a null here makes the song area's tap do nothing.
     */
    CompositionLocalProvider(LocalTvChromeState provides chrome, LocalTvExpandPlayer provides onExpandPlayer) {
        // Children stack in call order: the page first, then the transport and tab bar over it,
        // then any open sheet last so its dim covers all of them.
        Box(Modifier.fillMaxSize().background(TvColors.bg)) {
            content()
            // Without a player connection there is no transport strip, and the queue and lyrics
            // sheets below stay closed whatever their flags say.
            if (playerConnection != null) TvTransport(playerConnection, chrome, Modifier.align(Alignment.TopCenter))
            AppNavigationBar(
                navigationItems = listOf(Screens.Home, Screens.Search, Screens.Library),
                currentRoute = backStackEntry?.destination?.route,
                onItemClick = { screen, selected ->
                    // A tab already shown stays as it is; another one replaces the pages above the start.
                    // Home is the start: restoring its saved state would bring those pages back over it.
                    if (!selected) {
                        // For example, going from Library to Search pops back to Home, saving
                        // Library's stack, and brings back Search's saved stack if it has one;
                        // launchSingleTop keeps the target from being pushed twice.
                        navController.navigate(screen.route) {
                            popUpTo(navController.graph.findStartDestination().id) { saveState = true }
                            launchSingleTop = true
                            restoreState = screen != Screens.Home
                        }
                    }
                },
                modifier = Modifier.align(Alignment.BottomCenter),
            )
            // When several flags are set at once, the sheet composed later lies over the earlier
            // ones.
            if (playerConnection != null && chrome.queueOpen) TvQueueSheet(playerConnection, chrome)
            if (playerConnection != null && chrome.lyricsOpen) TvLyricsSheet(playerConnection, chrome)
            if (chrome.settingsOpen) TvSettingsSheet(chrome, navController)
            // Both a tap on the dim and AccountSettings' own close clear the same flag.
            if (chrome.accountOpen) TvSheet({ chrome.accountOpen = false }) { AccountSettings(navController, onClose = { chrome.accountOpen = false }) }
            // The changelog gets no TvSheet wrapper, so it is dismissed only through its own
            // onDismiss.
            if (chrome.changelogOpen) ChangelogScreen(onDismiss = { chrome.changelogOpen = false })
        }
    }
}

/** Previous, play/pause, the playing song (tap to expand the player), like, queue and settings. */
@Composable
private fun TvTransport(playerConnection: PlayerConnection, chrome: TvChromeState, modifier: Modifier) {
    // Both flows are collected as state, so a new song or a play/pause change recomposes the
    // strip.
    val mediaMetadata by playerConnection.mediaMetadata.collectAsState()
    val isPlaying by playerConnection.isPlaying.collectAsState()
    val expandPlayer = LocalTvExpandPlayer.current
    Row(
        modifier.fillMaxWidth().height(TvHeaderClearance).background(TvColors.bg).padding(horizontal = 16.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        TvSurface(onClick = playerConnection::seekToPrevious, modifier = Modifier.size(32.dp), content = ComposableSingletonsTvShell.`lambda-1`)
        TvSurface(onClick = playerConnection::togglePlayPause, modifier = Modifier.size(32.dp)) {
            // Shows the pause icon while playing and the play icon otherwise.
            Icon(painterResource(if (isPlaying) R.drawable.pause else R.drawable.play), null, Modifier.size(16.dp), tint = TvColors.text)
        }
        // weight(1f) gives the title column all the width the 32 dp buttons leave; its tap calls
        // the expand action only if one was provided.
        Column(Modifier.weight(1f).tvClickable { expandPlayer?.invoke() }) {
            // With no song loaded the title falls back to a fixed placeholder and the artist line
            // below is empty.
            TvText(mediaMetadata?.title ?: "NO SIGNAL", TvType.trackTitle, TvColors.text, singleLine = true, overflow = TextOverflow.Ellipsis)
            // Artists are joined with a middle dot, so two artists A and B read A · B.
            TvText(
                mediaMetadata?.artists?.joinToString(" \u00b7 ") { it.name }.orEmpty(), TvType.monoXs, TvColors.muted,
                mono = true, singleLine = true, overflow = TextOverflow.Ellipsis,
            )
        }
        TvShellButton(playerConnection::toggleLike, ComposableSingletonsTvShell.`lambda-4`)
        // The queue button toggles its flag, while the settings button below only ever opens its
        // sheet; closing is left to the sheet itself.
        TvSurface(onClick = { chrome.queueOpen = !chrome.queueOpen }, modifier = Modifier.size(32.dp), content = ComposableSingletonsTvShell.`lambda-2`)
        TvShellButton({ chrome.settingsOpen = true }, ComposableSingletonsTvShell.`lambda-12`)
    }
}

/** A flat icon button for the shell's plain icon lambdas. */
@Composable
private fun TvShellButton(onClick: () -> Unit, icon: @Composable () -> Unit) {
    // A 32 dp square, clipped to the small rounded shape before the click handler, with the icon
    // centred.
    Box(Modifier.size(32.dp).clip(TvShapes.r6).tvClickable(onClick), contentAlignment = Alignment.Center) { icon() }
}

/** A panel rising from the bottom over a dimmed page; a tap on the dim closes it. */
@Composable
private fun TvSheet(onClose: () -> Unit, content: @Composable ColumnScope.() -> Unit) {
    // The dim fills the whole screen and closes the sheet on tap; its own interaction source and a
    // null indication give it no press feedback.
    Box(
        Modifier
            .fillMaxSize()
            .background(Color.Black.copy(alpha = 0.55f))
            .clickable(remember { MutableInteractionSource() }, null, onClick = onClose),
    ) {
        // The panel covers the bottom 78% of the height, so the dim above it stays tappable to
        // close.
        Column(
            Modifier
                .align(Alignment.BottomCenter)
                .fillMaxWidth()
                .fillMaxHeight(0.78f)
                .clip(RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp))
                .background(TvColors.drawerBg)
                .border(1.dp, TvColors.line, RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp))
                // Taps on the panel stay on it.
                .clickable(remember { MutableInteractionSource() }, null) {}
                .padding(16.dp),
            content = content,
        )
    }
}

/** The queue and lyrics sheets' head: a tab for each and the close button. */
@Composable
private fun TvQueueLyricsHead(chrome: TvChromeState, close: @Composable () -> Unit) {
    Row(Modifier.fillMaxWidth().padding(bottom = 12.dp), verticalAlignment = Alignment.CenterVertically) {
        // Choosing a tab sets its own flag and clears the other, so TvShell swaps the queue sheet
        // for the lyrics sheet and back.
        TvSheetTab("QUEUE", chrome.queueOpen, ComposableSingletonsTvShell.`lambda-6`) { chrome.queueOpen = true; chrome.lyricsOpen = false }
        Spacer(Modifier.width(8.dp))
        TvSheetTab("LYRICS", chrome.lyricsOpen, ComposableSingletonsTvShell.`lambda-7`) { chrome.lyricsOpen = true; chrome.queueOpen = false }
        Spacer(Modifier.weight(1f))
        // Close clears both flags, whichever sheet is showing.
        TvShellButton({ chrome.queueOpen = false; chrome.lyricsOpen = false }, close)
    }
}

/**
 * Both states draw a 1 dp border, transparent when inactive, so switching tabs does not change
 * their size.
 */
@Composable
private fun TvSheetTab(label: String, active: Boolean, icon: @Composable () -> Unit, onClick: () -> Unit) {
    Row(
        Modifier
            .clip(TvShapes.r6)
            .background(if (active) TvColors.tabBg else Color.Transparent)
            .border(1.dp, if (active) TvColors.tabBorder else Color.Transparent, TvShapes.r6)
            .tvClickable(onClick)
            .padding(horizontal = 10.dp, vertical = 6.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        icon()
        Spacer(Modifier.width(6.dp))
        TvText(label, TvType.button, if (active) TvColors.text else TvColors.muted, mono = true)
    }
}

// The player's queue as rows, with the playing one's index.
private fun Player.queueRows(): List<TvQueueRow> = (0 until mediaItemCount).map { i ->
    val metadata = getMediaItemAt(i).mediaMetadata
    // current marks the row at the player's current media item index; an empty queue gives an
    // empty list.
    TvQueueRow(i, metadata.title?.toString().orEmpty(), metadata.artist?.toString().orEmpty(), i == currentMediaItemIndex)
}

/** The queue: the songs after the playing one (removable), then the ones before it. */
@Composable
private fun TvQueueSheet(playerConnection: PlayerConnection, chrome: TvChromeState) {
    val player = playerConnection.player
    // Rebuilt on every player event, so jumps, removals and added songs show at once.
    val rows by produceState(player.queueRows(), player) {
        // onEvents runs once per batch of player events, so one rebuild covers several changes
        // together. produceState is keyed on player: a new player gets its own listener, and
        // awaitDispose removes the old one when the key changes or the sheet leaves.
        val listener = object : Player.Listener {
            override fun onEvents(player: Player, events: Player.Events) {
                value = player.queueRows()
            }
        }
        player.addListener(listener)
        awaitDispose { player.removeListener(listener) }
    }
    // Split around the playing row: with five songs and index 2 playing, upNext holds 3 and 4 and
    // played holds 0 and 1. With no current row, upNext is empty and every row lands in played.
    val current = rows.firstOrNull { it.current }
    val upNext = rows.filter { current != null && it.index > current.index }
    val played = rows.filter { current == null || it.index < current.index }
    // Remembered per player so the callback keeps one identity across recompositions. A jump seeks
    // to the chosen item's default position, calls prepare() so an idle player loads again, and
    // sets playWhenReady to start it.
    val onJump: (Int) -> Unit = remember(player) {
        { index ->
            player.seekToDefaultPosition(index)
            player.prepare()
            player.playWhenReady = true
        }
    }
    // Removal is by queue index; the player event it fires makes the listener above rebuild the
    // rows, so the list and its numbers shift at once.
    val onRemove: (Int) -> Unit = remember(player) { { index -> player.removeMediaItem(index) } }
    TvSheet({ chrome.queueOpen = false }) {
        TvQueueLyricsHead(chrome, ComposableSingletonsTvShell.`lambda-3`)
        // An empty queue shows a message and returns from the sheet body, skipping the list.
        if (rows.isEmpty()) {
            Row(Modifier.fillMaxWidth().padding(vertical = 24.dp), horizontalArrangement = Arrangement.Center, verticalAlignment = Alignment.CenterVertically) {
                ComposableSingletonsTvShell.`lambda-5`()
                Spacer(Modifier.width(8.dp))
                TvText("QUEUE EMPTY", TvType.monoSm, TvColors.muted, mono = true)
            }
            return@TvSheet
        }
        // weight(1f) lets the list take all the height the head leaves inside the panel.
        LazyColumn(Modifier.fillMaxWidth().weight(1f)) {
            if (current != null) {
                // The playing row sits first, is never removable and its tap does nothing.
                item(key = "now") { TvQueueRowView(current, false, {}, null) }
            }
            // Rows are keyed by queue index, unique per row and an Int, so they never clash with
            // the string keys now, played and end.
            items(
                upNext.size,
                key = TvQueueItemKey({ it.index }, upNext),
                contentType = TvQueueItemType(TvQueueNullContentType, upNext),
            ) { TvQueueRowItem(upNext, onJump, onRemove)(this, it, currentComposer, 0) }
            // The played header only appears when there are earlier songs.
            if (played.isNotEmpty()) {
                item(key = "played") { TvText("PLAYED", TvType.eyebrow, TvColors.faint, Modifier.padding(top = 14.dp, bottom = 4.dp), mono = true) }
            }
            items(
                played.size,
                key = TvQueueItemKey2({ it.index }, played),
                contentType = TvQueueItemType2(TvQueueNullContentType, played),
            ) { TvQueueJumpRowItem(played, onJump)(this, it, currentComposer, 0) }
            item(key = "end", content = ComposableSingletonsTvShell.`lambda-9`)
        }
    }
}

/** A queue line: number, title and artist (the playing one in the accent), and a remove button if [removable]. */
@Composable
fun TvQueueRowView(row: TvQueueRow, removable: Boolean, onJump: () -> Unit, onRemove: (() -> Unit)?) {
    val tint = if (row.current) TvColors.accent else TvColors.text
    Row(
        Modifier.fillMaxWidth().tvClickable(onJump).padding(vertical = 7.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Numbers are 1-based and padded to two digits: index 0 shows 01, index 11 shows 12; past
        // 99 they grow to three digits.
        TvText("%02d".format(row.index + 1), TvType.monoSm, if (row.current) TvColors.accent else TvColors.faint, Modifier.width(32.dp), mono = true)
        Column(Modifier.weight(1f)) {
            TvText(row.title, TvType.trackTitle, tint, singleLine = true, overflow = TextOverflow.Ellipsis)
            TvText(row.artist, TvType.monoXs, TvColors.muted, mono = true, singleLine = true, overflow = TextOverflow.Ellipsis)
        }
        // The remove button needs both removable and a callback.
        if (removable && onRemove != null) {
            // mergeDescendants folds the icon into one node labelled with the song's title, so a
            // screen reader names the row it removes.
            TvSurface(
                onClick = onRemove,
                modifier = Modifier.size(26.dp).semantics(mergeDescendants = true) { contentDescription = "Remove ${row.title}" },
                content = ComposableSingletonsTvShell.`lambda-10`,
            )
        }
    }
}

// An LRC time tag's value: "mm:ss.xx" in milliseconds.
private fun lrcTimeMs(tag: String): Long? {
    // Exactly one colon is required; 1:2:3 or a value without a colon gives null. Minutes are
    // whole and seconds may be fractional: 01:23.45 gives 60000 + 23450 = 83450 ms, with the sum
    // truncated to a Long.
    val (min, sec) = tag.split(':').takeIf { it.size == 2 } ?: return null
    return ((min.toLongOrNull() ?: return null) * 60_000 + (sec.toDoubleOrNull() ?: return null) * 1000).toLong()
}

/**
 * Line tags are square-bracketed m:ss with an optional fraction; word tags hold the same kind of
 * time in angle brackets. Tags such as [ar:...] do not match, having no digits before the colon.
 */
private val lrcLineTag = Regex("""\[(\d+:\d+(?:\.\d+)?)]""")
private val lrcWordTag = Regex("""<(\d+:\d+(?:\.\d+)?)>""")

/**
 * Timed lines of LRC lyrics, in time order. A line may carry several [mm:ss.xx] tags (one line
 * each) and <mm:ss.xx> word tags, each word lasting until the next word or the next line.
 */
internal fun parseTvLrc(lyrics: String): List<TvLrcLine> {
    // A line's body is the text after its last line tag, and each tag yields one timed copy of it:
    // [00:10.00][00:40.00]Hello becomes entries at 10000 and 40000 ms. Lines with no line tag are
    // dropped, as are tags whose time does not parse.
    val lines = lyrics.lineSequence().flatMap { raw ->
        val tags = lrcLineTag.findAll(raw).toList()
        val body = tags.lastOrNull()?.let { raw.substring(it.range.last + 1) } ?: return@flatMap emptySequence()
        tags.mapNotNull { lrcTimeMs(it.groupValues[1]) }.map { it to body }.asSequence()
    }.sortedBy { it.first }.toList()
    return lines.mapIndexed { i, (timeMs, body) ->
        val lineEnd = lines.getOrNull(i + 1)?.first ?: Long.MAX_VALUE
        val marks = lrcWordTag.findAll(body).toList()
        // Each word's text runs from its tag to the next word tag or the end of the body, and it
        // lasts until the next word's time or the line's end. With body <00:10.00>Hel<00:10.50>lo
        // and the next line at 12000, the words are Hel from 10000 to 10500 and lo from 10500 to
        // 12000.
        val words = marks.mapIndexedNotNull { w, mark ->
            val start = lrcTimeMs(mark.groupValues[1]) ?: return@mapIndexedNotNull null
            val text = body.substring(mark.range.last + 1, marks.getOrNull(w + 1)?.range?.first ?: body.length)
            val end = marks.getOrNull(w + 1)?.let { lrcTimeMs(it.groupValues[1]) } ?: lineEnd
            TvLrcWord(text, start, end)
        }
        // The line's plain text has the word tags removed and is trimmed, so the body above reads
        // Hello.
        TvLrcLine(timeMs, lrcWordTag.replace(body, "").trim(), words)
    }
}

/**
 * The line at [positionMs]: words already over in [sung], the word under way in [active], the
 * rest in [upcoming]. A line without word times is sung as a whole.
 */
internal fun karaokeText(line: TvLrcLine, positionMs: Long, sung: Color, active: Color, upcoming: Color): AnnotatedString =
    buildAnnotatedString {
        // Without word times the whole line takes the sung colour.
        if (line.words.isEmpty()) {
            withStyle(SpanStyle(color = sung)) { append(line.text) }
            return@buildAnnotatedString
        }
        line.words.forEach { word ->
            val color = when {
                positionMs >= word.endMs -> sung
                positionMs >= word.timeMs -> active
                else -> upcoming
            }
            withStyle(SpanStyle(color = color)) { append(word.text) }
        }
    }

/** The playing song's lyrics, the line under way as karaoke and kept in view. */
@Composable
private fun TvLyricsSheet(playerConnection: PlayerConnection, chrome: TvChromeState) {
    val mediaMetadata by playerConnection.mediaMetadata.collectAsState()
    // Restarts whenever the song id changes. Setting null first clears the previous song's lyrics,
    // so the sheet shows its loading text until the fetch for the new song returns.
    val lyrics by produceState<String?>(null, mediaMetadata?.id) {
        value = null
        value = mediaMetadata?.let { playerConnection.service.lyricsHelper.getLyrics(it, playerConnection.database) }?.lyrics
    }
    // Parsing runs only when the lyrics text changes; the not-found marker and a null both give no
    // lines.
    val lines = remember(lyrics) {
        lyrics?.takeIf { it != LyricsHelper.LYRICS_NOT_FOUND }?.let(::parseTvLrc).orEmpty()
    }
    // Polls the player position every 100 ms while the sheet is composed; leaving the composition
    // cancels the loop.
    val positionMs by produceState(playerConnection.player.currentPosition, playerConnection.player) {
        while (true) {
            value = playerConnection.player.currentPosition
            delay(100)
        }
    }
    // Lines are time-sorted, so this finds the latest line already started, or -1 before the
    // first. With lines at 0, 5000 and 9000 and position 6200 it is 1.
    val activeIndex = lines.indexOfLast { it.timeMs <= positionMs }
    val listState = rememberLazyListState()
    // Scrolls only when the active line changes, not on every position tick; -1 leaves the list
    // where it is.
    LaunchedEffect(activeIndex) {
        if (activeIndex >= 0) listState.animateScrollToItem(activeIndex)
    }
    TvSheet({ chrome.lyricsOpen = false }) {
        TvQueueLyricsHead(chrome, ComposableSingletonsTvShell.`lambda-8`)
        if (lines.isEmpty()) {
            // A null text means the fetch has not returned or there is no song; otherwise nothing
            // was found or nothing parsed.
            TvText(if (lyrics == null) "READING…" else "NO LYRICS ON RECORD", TvType.monoSm, TvColors.muted, Modifier.padding(vertical = 24.dp), mono = true)
            return@TvSheet
        }
        LazyColumn(Modifier.fillMaxWidth().weight(1f), state = listState) {
            // Keys join index and start time, so the copies one multi-tag line produces stay
            // distinct.
            items(
                lines.size,
                key = TvLyricsKeyLambda({ i, line -> "$i:${line.timeMs}" }, lines),
                contentType = TvLyricsContentTypeLambda(lines),
            ) { TvLyricsItemContent(lines, activeIndex, positionMs)(this, it, currentComposer, 0) }
        }
    }
}

/** The skin presets, the audio quality preference, and the way to the settings pages and sheets. */
@Composable
private fun TvSettingsSheet(chrome: TvChromeState, navController: NavHostController) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // Stored as a string with AUTO as default; its value labels the heading below and decides
    // whether HIGH is highlighted.
    val audioQuality by rememberPreference(AudioQualityKey, "AUTO")
    TvSheet({ chrome.settingsOpen = false }) {
        Row(Modifier.fillMaxWidth().padding(bottom = 16.dp), verticalAlignment = Alignment.CenterVertically) {
            ComposableSingletonsTvShell.`lambda-12`()
            Spacer(Modifier.width(8.dp))
            TvText("SETTINGS", TvType.button, TvColors.text, Modifier.weight(1f), mono = true)
            TvShellButton({ chrome.settingsOpen = false }, ComposableSingletonsTvShell.`lambda-11`)
        }
        Column(Modifier.weight(1f).verticalScroll(rememberScrollState())) {
            TvEyebrow("SKIN")
            Row(Modifier.fillMaxWidth().padding(top = 8.dp, bottom = 20.dp), horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                // Highlighted when the current theme state matches; a tap sets the mode at once
                // and runs the context's suspend apply step in the sheet's coroutine scope.
                TvSettingsButton("CICADA", CicadaThemeState.value == CicadaThemeMode.CICADA, Modifier.weight(1f)) {
                    setCicadaTheme(CicadaThemeMode.CICADA)
                    scope.launch { context.applyCicadaTheme() }
                }
                TvSettingsButton("SAUNA", CicadaThemeState.value == CicadaThemeMode.SAUNA, Modifier.weight(1f)) {
                    setCicadaTheme(CicadaThemeMode.SAUNA)
                    scope.launch { context.applySaunaTheme() }
                }
            }
            TvEyebrow("AUDIO QUALITY \u00b7 $audioQuality")
            Row(Modifier.fillMaxWidth().padding(top = 8.dp), horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                TvSettingsButton("HIGH", audioQuality == "HIGH", Modifier.weight(1f)) {
                    // HIGH toggles: it passes true when the stored value is not HIGH and false
                    // when it is. The highlight and heading follow once the store emits the new
                    // value through rememberPreference.
                    scope.launch { context.setAudioQualityPreference(audioQuality != "HIGH") }
                }
                // This preset and RESET are never drawn as active; they only write to the store.
                TvSettingsButton("HI-FI PRESET", false, Modifier.weight(1f)) {
                    scope.launch { context.dataStore.edit { settings__setAudioPrefs(it) } }
                }
                TvSettingsButton("RESET", false, Modifier.weight(1f)) {
                    scope.launch { context.resetAudioQualityPreference() }
                }
            }
            // A page opens by its route, a sheet by its flag; the settings sheet closes first.
            val open: (String) -> Unit = { route -> chrome.settingsOpen = false; navController.navigate(route) }
            Spacer(Modifier.height(20.dp))
            TvEyebrow("MORE")
            // Four rows of two or three links each.
            listOf(
                listOf("SETTINGS" to { open("settings") }, "ACCOUNT" to { chrome.settingsOpen = false; chrome.accountOpen = true }),
                listOf("STATS" to { open("stats") }, "WRAPPED" to { open("wrapped") }, "RECOGNIZE" to { open("recognition") }),
                listOf("VOXA" to { open("voxa_settings") }, "ALARMS" to { open("settings/alarms") }, "PRIVACY" to { open("settings/privacy") }),
                listOf("ANDROID AUTO" to { open("settings/android_auto") }, "WHAT'S NEW" to { chrome.settingsOpen = false; chrome.changelogOpen = true }),
            ).forEach { row ->
                Row(Modifier.fillMaxWidth().padding(top = 8.dp), horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                    // Each button gets weight(1f), so a row of two splits the width in halves and
                    // a row of three in thirds.
                    row.forEach { (label, onClick) -> TvSettingsButton(label, false, Modifier.weight(1f), onClick) }
                }
            }
        }
    }
}

/**
 * Active buttons take the accent fill with paper-coloured text, others the plain button fill.
 */
@Composable
private fun TvSettingsButton(label: String, active: Boolean, modifier: Modifier, onClick: () -> Unit) {
    TvSurface(
        onClick = onClick,
        modifier = modifier.height(40.dp),
        fill = if (active) TvColors.accent else TvColors.buttonBg,
    ) {
        TvText(label, TvType.button, if (active) TvColors.paper else TvColors.text, mono = true)
    }
}
