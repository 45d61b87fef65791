/*
 * Renders a screen for browsing artists either as a swipeable stack of cards or as a flat list,
 * and both views read the same view model state. ArtistBrowserScreen collects the deck, the loaded
 * pages and the subscription map from ArtistBrowserViewModel, along with player state. It owns the
 * pager state and the mode flag and passes plain values and callbacks down, so the child
 * composables keep no state beyond their animations. Whenever the settled page changes, the screen
 * asks the view model to load that artist and its neighbours. Each card shows a peek view while it
 * is away from the centre and the full artist page once it is mostly settled, and play actions go
 * to the player connection unless the user is a listen-together guest.
 */
package com.obdenix.music.ui.screens.artist

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.Crossfade
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.lerp
import androidx.compose.ui.zIndex
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavController
import coil3.compose.AsyncImage
import com.obdenix.innertube.models.AlbumItem
import com.obdenix.innertube.models.ArtistItem
import com.obdenix.innertube.models.SongItem
import com.obdenix.innertube.models.WatchEndpoint
import com.obdenix.innertube.pages.ArtistPage
import com.obdenix.innertube.pages.ArtistSection
import com.obdenix.music.LocalListenTogetherManager
import com.obdenix.music.LocalNavController
import com.obdenix.music.LocalPlayerAwareWindowInsets
import com.obdenix.music.LocalPlayerConnection
import com.obdenix.music.R
import com.obdenix.music.models.toMediaMetadata
import com.obdenix.music.playback.queues.YouTubeQueue
import com.obdenix.music.ui.component.LocalMenuState
import com.obdenix.music.ui.component.YouTubeGridItem
import com.obdenix.music.ui.component.YouTubeListItem
import com.obdenix.music.ui.menu.YouTubeSongMenu
import com.obdenix.music.ui.utils.resize
import com.obdenix.music.viewmodels.ArtistBrowserViewModel
import kotlinx.coroutines.launch
import kotlin.math.abs

/**
 * Artist browser with two modes:
 *  • ARTIST DECK    — artists as stacked-card pages in a horizontal pager.
 *                     Each page shows the artist photo, name, stats,
 *                     Play / Add and the artist's sections (songs, albums, artists).
 *  • ARTIST LIBRARY — flat list of every artist in the deck, toggled from
 *                     the top bar.
 *
 * @see ArtistPeekCard for the compact card shown while a page is not settled
 * @see ArtistDeckPage for the full per-artist content
 */
@Composable
fun ArtistBrowserScreen(
    navController: NavController,
    viewModel: ArtistBrowserViewModel = hiltViewModel(),
) {
    // Without a player connection the screen renders nothing at all, including the top bar.
    val playerConnection = LocalPlayerConnection.current ?: return
    // The manager may be null; isGuest below treats null as not being in a room.
    val listenTogetherManager = LocalListenTogetherManager.current
    // Guest means being in a listen-together room without being its host. A host, or a user
    // outside any room, keeps full playback control.
    val isGuest =
        listenTogetherManager != null && listenTogetherManager.isInRoom && !listenTogetherManager.isHost
    // isPlaying and the current media id are only passed down so song rows can mark the track that
    // is playing now.
    val isPlaying by playerConnection.isEffectivelyPlaying.collectAsStateWithLifecycle()
    val mediaMetadata by playerConnection.mediaMetadata.collectAsStateWithLifecycle()
    // deck is the ordered artist list that drives the pager's page count. pages and subscribed are
    // maps keyed by artist id, filled in as the view model loads them.
    val deck by viewModel.deck.collectAsStateWithLifecycle()
    val pages by viewModel.pages.collectAsStateWithLifecycle()
    val subscribed by viewModel.subscribed.collectAsStateWithLifecycle()
    // This scope outlives single recompositions, so pager scrolls and artist playback started from
    // callbacks are not cancelled when state changes recompose the screen.
    val scope = rememberCoroutineScope()

    // Whether the user is in artist-deck mode (swipe through artists)
    // or library mode (vertical list of every artist).
    var libraryMode by rememberSaveable { mutableStateOf(false) }
    // The page count is a lambda, so the pager picks up a growing deck without being recreated.
    // The pager state sits outside AnimatedContent, so the pager position survives a trip to
    // library mode and back.
    val pagerState = rememberPagerState(pageCount = { deck.size })

    // The settled card and its neighbours load their pages, so the deck grows as the user moves.
    LaunchedEffect(pagerState.currentPage, deck.size) {
        (pagerState.currentPage - 1..pagerState.currentPage + 1).forEach { deck.getOrNull(it)?.let { artist -> viewModel.ensurePage(artist.id) } }
    }

    // Scroll to the artist if it is in the deck, otherwise open its page.
    val onJumpToArtist: (String) -> Unit = { artistId ->
        val idx = deck.indexOfFirst { it.id == artistId }
        if (idx >= 0) {
            // Library mode must be left first, or the scroll would go to a pager that is not on
            // screen.
            libraryMode = false
            // Example: with deck ids [a, b, c] and a tap on c, idx is 2 and the deck animates from
            // its current page to page 2.
            scope.launch { pagerState.animateScrollToPage(idx) }
        } else {
            // An artist that is not in the deck is opened as a normal artist route instead of
            // being added to the deck.
            navController.navigate("artist/$artistId")
        }
    }

    // The top bar is the last child of the Box, so it draws above the pager or list. Both of those
    // leave 64dp of top space for it.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background),
        contentAlignment = Alignment.TopStart,
    ) {
        // An empty deck shows only a centred spinner. The top bar stays visible, but its artist
        // count is hidden because deckSize is 0.
        if (deck.isEmpty()) {
            // The spinner stays until the view model publishes at least one artist.
            CircularProgressIndicator(
                modifier = Modifier.align(Alignment.Center),
            )
        } else {
            // A mode switch scales the new view up from 96% over 380ms with a 280ms fade-in. At
            // the same time, togetherWith scales the old view down to 96% over 300ms with a 220ms
            // fade-out.
            AnimatedContent(
                targetState = libraryMode,
                transitionSpec = {
                    (scaleIn(
                        animationSpec = tween(380, easing = FastOutSlowInEasing),
                        initialScale = 0.96f,
                    ) + fadeIn(tween(280))) togetherWith (
                            scaleOut(
                                animationSpec = tween(300, easing = FastOutSlowInEasing),
                                targetScale = 0.96f,
                            ) + fadeOut(tween(220))
                            )
                },
                label = "browserMode",
            ) { inLibrary ->
                if (inLibrary) {
                    // The 64dp top padding matches the pager's top offset, so the first row sits
                    // below the top bar.
                    ArtistLibraryList(
                        deck = deck,
                        pages = pages,
                        onOpenArtist = { id -> navController.navigate("artist/$id") },
                        onBackToDeck = { libraryMode = false },
                        contentPadding = 64.dp,
                    )
                } else {
                    // Everything the pager needs comes in as values and callbacks, so all state
                    // changes flow back through this screen and the view model.
                    ArtistDeckPager(
                        deck = deck,
                        pages = pages,
                        subscribed = subscribed,
                        isGuest = isGuest,
                        isPlaying = isPlaying,
                        mediaMetadataId = mediaMetadata?.id,
                        pagerState = pagerState,
                        onJumpToArtist = onJumpToArtist,
                        onOpenArtist = { id -> navController.navigate("artist/$id") },
                        onPlayArtist = { artistPage ->
                            if (!isGuest) {
                                // playArtistSongs is a suspend call, so it runs in the screen
                                // scope rather than inside the click handler.
                                scope.launch {
                                    // The whole loaded ArtistPage is handed over, so artist
                                    // playback is only possible once that page exists.
                                    playArtistSongs(viewModel, artistPage, playerConnection)
                                }
                            }
                        },
                        onToggleSubscribe = ToggleArtistSubscribe(viewModel),
                        onPlaySong = { song ->
                            if (!isGuest) {
                                // Tapping the song that is already current toggles play and pause
                                // instead of restarting it.
                                if (song.id == mediaMetadata?.id) {
                                    // Guests never get here, because the outer isGuest check makes
                                    // the tap do nothing.
                                    playerConnection.togglePlayPause()
                                } else {
                                    // Any other song starts a new YouTubeQueue seeded from that
                                    // song's video id and metadata, which replaces the current
                                    // queue.
                                    playerConnection.playQueue(
                                        YouTubeQueue(
                                            WatchEndpoint(videoId = song.id),
                                            song.toMediaMetadata(),
                                        ),
                                    )
                                }
                            }
                        },
                    )
                }
            }
        }

        // In library mode the right-hand button returns to the deck, and in deck mode it opens the
        // library. The flag it flips is the same one AnimatedContent watches.
        BrowserTopBar(
            libraryMode = libraryMode,
            deckSize = deck.size,
            onBack = { navController.navigateUp() },
            onToggleLibrary = { libraryMode = !libraryMode },
        )
    }
}

/**
 * BrowserTopBar is a stateless bar with a back button, a title that changes with the mode, an
 * optional artist count and a mode toggle. The alpha of 0.92 lets content scrolling underneath
 * show through slightly, and status bar insets on the top and sides keep the bar clear of system
 * UI.
 */
@Composable
private fun BrowserTopBar(
    libraryMode: Boolean,
    deckSize: Int,
    onBack: () -> Unit,
    onToggleLibrary: () -> Unit,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(
                MaterialTheme.colorScheme.surface.copy(alpha = 0.92f),
            )
            .windowInsetsPadding(
                WindowInsets.statusBars.only(
                    WindowInsetsSides.Top + WindowInsetsSides.Horizontal,
                ),
            )
            .padding(horizontal = 8.dp, vertical = 4.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The back button calls onBack, which navigates up from the browser.
        @Suppress("UNCHECKED_CAST")
        IconButton(onClick = onBack, content = `ComposableSingletons$ArtistBrowserScreenKt`.`lambda$1987776239` as @Composable () -> Unit)
        // weight(1f) lets the title column take all the width left between the two icon buttons,
        // so a long title ellipsizes instead of pushing the toggle off screen.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                text = stringResource(
                    if (libraryMode) {
                        // Library mode uses the plain artists title, and deck mode uses the
                        // browser title.
                        R.string.artists
                    } else {
                        R.string.artist_browser
                    },
                ),
                style = MaterialTheme.typography.titleLarge,
                fontWeight = FontWeight.Bold,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
            // The count line is left out entirely at zero, so it never reads as zero artists while
            // the deck loads.
            if (deckSize > 0) {
                // Number of artists in the deck.
                Text(
                    text = stringResource(R.string.n_artists_in_deck, deckSize),
                    style = MaterialTheme.typography.bodySmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                )
            }
        }
        // The icon and its description name the mode the button switches to, not the mode
        // currently shown.
        IconButton(onClick = onToggleLibrary) {
            // In library mode the artist icon points back to the deck, and in deck mode the grid
            // icon points to the library.
            Icon(
                painter = painterResource(
                    if (libraryMode) R.drawable.artist else R.drawable.grid_view,
                ),
                contentDescription = stringResource(
                    if (libraryMode) R.string.artist_browser_deck else R.string.artist_browser_library,
                ),
            )
        }
    }
}

// ─── Artist deck pager ──────────────────────────────────────────────────────────
@Composable
private fun ArtistDeckPager(
    deck: List<ArtistItem>,
    pages: Map<String, ArtistPage>,
    subscribed: Map<String, Boolean>,
    isGuest: Boolean,
    isPlaying: Boolean,
    mediaMetadataId: String?,
    pagerState: PagerState,
    onJumpToArtist: (String) -> Unit,
    onOpenArtist: (String) -> Unit,
    onPlayArtist: (ArtistPage) -> Unit,
    onToggleSubscribe: (ArtistItem) -> Unit,
    onPlaySong: (SongItem) -> Unit,
) {
    // ArtistDeckPager lays out the deck as pages whose size, corners, inset, stacking order and
    // offset all come from how far each page is from the settled position. Density converts the dp
    // lift and pull distances to pixels inside graphicsLayer, which works in pixels.
    val density = LocalDensity.current

    // Bottom insets from the player keep the last card content clear of the mini player, and the
    // top is pushed 64dp below the bar.
    val playerAwareWindowInsets = LocalPlayerAwareWindowInsets.current
    // beyondViewportPageCount = 2 keeps up to two pages beyond the visible ones composed. Those
    // neighbours stay laid out, so their stacked offsets animate smoothly as the user swipes.
    HorizontalPager(
        state = pagerState,
        modifier = Modifier
            .fillMaxSize()
            .padding(top = 64.dp)
            .windowInsetsPadding(
                playerAwareWindowInsets.only(
                    WindowInsetsSides.Bottom + WindowInsetsSides.Horizontal,
                ),
            ),
        beyondViewportPageCount = 2,
    ) { page ->
        val artist = deck.getOrNull(page) ?: return@HorizontalPager

        // Signed distance from the settled page; 0 means this card is settled.
        val raw = pagerState.currentPage - page + pagerState.currentPageOffsetFraction
        // Example: currentPage 3, offset 0.3 and page 4 give raw -0.7 and depth 0.7. Depth is
        // capped at 1, so pages two or more away look the same as pages one away, apart from their
        // pull.
        val depth = abs(raw).coerceIn(0f, 1f)

        // Cards away from the settled one shrink, round their corners and
        // get a horizontal inset; the settled card (depth 0) is unaffected.
        val scale = 1f - 0.14f * depth
        // At depth 0.7 the scale is 1 - 0.098 = 0.902, the corner radius is 21dp and the side
        // inset is 14dp. A card crossing depth 0.5 switches from full content to the peek view.
        val cardRadius = lerp(0.dp, 30.dp, depth)
        val sideInset = lerp(0.dp, 20.dp, depth)
        // Full page only while the card is mostly settled; a peek card otherwise.
        val showContents = depth < 0.5f

        // zIndex 10 - depth draws nearer cards above farther ones. At depth 0.7 the value is 9.3,
        // which is below the settled card's 10.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .zIndex(10f - depth) // settled card always on top
                .padding(horizontal = sideInset)
                .graphicsLayer {
                    // Cards sink by up to 48dp as they move away. At depth 0.7 that is 33.6dp
                    // down.
                    val lift = with(density) { 48.dp.toPx() } * depth
                    // pull uses the unclamped raw value, so horizontal offset keeps growing past
                    // one page. At raw -0.7 the card shifts 16.8dp left, and at raw 2 it shifts
                    // 48dp right.
                    val pull = with(density) { 24.dp.toPx() } * raw
                    // Scaling happens in the graphics layer, so layout size and hit areas are not
                    // recomputed on every frame of a swipe.
                    scaleX = scale
                    scaleY = scale
                    translationY = lift
                    // The order of the chain matters: padding happens before the transform, and
                    // the clip and background come after it, so the rounded corners scale and move
                    // with the card.
                    translationX = pull
                }
                .clip(RoundedCornerShape(cardRadius))
                .background(MaterialTheme.colorScheme.surface),
            contentAlignment = Alignment.TopStart,
        ) {
            // Crossfade softens the hard threshold at depth 0.5, so a card passing that point
            // fades between its peek and full views over 260ms instead of snapping.
            Crossfade(
                targetState = showContents,
                animationSpec = tween(260, easing = FastOutSlowInEasing),
                label = "cardMode",
            ) { active ->
                if (active) {
                    // Unloaded pages arrive as null, and ArtistDeckPage shows loading placeholders
                    // for them. A missing entry in subscribed counts as not subscribed.
                    ArtistDeckPage(
                        artist = artist,
                        page = pages[artist.id],
                        isSubscribed = subscribed[artist.id] == true,
                        isGuest = isGuest,
                        isPlaying = isPlaying,
                        mediaMetadataId = mediaMetadataId,
                        onJumpToArtist = onJumpToArtist,
                        onOpenArtist = onOpenArtist,
                        onPlayArtist = onPlayArtist,
                        onToggleSubscribe = onToggleSubscribe,
                        onPlaySong = onPlaySong,
                    )
                } else {
                    // The peek card needs only the deck item, so it can render before the artist's
                    // page has loaded.
                    ArtistPeekCard(
                        artist = artist,
                    )
                }
            }
        }
    }
}

// ─── Peek card ──────────────────────────────────────────────────────────────────
//
// Compact card with the artist photo and name, shown for deck cards that are
// not settled.
@Composable
private fun ArtistPeekCard(artist: ArtistItem) {
    // ArtistPeekCard shows the artist photo cropped to fill the card, a darkening gradient, and
    // the name at the bottom start. It always clips to 30dp corners, matching the largest radius
    // the pager gives a card at full depth.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .clip(RoundedCornerShape(30.dp)),
        contentAlignment = Alignment.TopStart,
    ) {
        // An 800 by 800 request is enough for a card that is shrunk and partly hidden. A null
        // thumbnail leaves the image empty, with the gradient over the card background.
        AsyncImage(
            model = artist.thumbnail?.resize(800, 800),
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop,
        )
        // Bottom-up vignette so the artist name always reads
        // against the photo regardless of how light/dark it is.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(
                    Brush.verticalGradient(
                        listOf(
                            Color.Transparent,
                            Color.Black.copy(alpha = 0.45f),
                            Color.Black.copy(alpha = 0.85f),
                        ),
                    ),
                ),
        )
        // The name column is anchored to the bottom start with 20dp padding, where the vignette is
        // darkest.
        Column(
            modifier = Modifier
                .align(Alignment.BottomStart)
                .padding(20.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // A blank title shows an ellipsis character rather than an empty line, so the card
            // never looks broken.
            Text(
                text = artist.title.ifBlank { "…" },
                style = MaterialTheme.typography.headlineMedium,
                color = Color.White,
                fontWeight = FontWeight.Bold,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
            )
        }
    }
}

// ─── Artist deck page (card content) ──────────────────────────────────────────
@Composable
private fun ArtistDeckPage(
    artist: ArtistItem,
    page: ArtistPage?,
    isSubscribed: Boolean,
    isGuest: Boolean,
    isPlaying: Boolean,
    mediaMetadataId: String?,
    onJumpToArtist: (String) -> Unit,
    onOpenArtist: (String) -> Unit,
    onPlayArtist: (ArtistPage) -> Unit,
    onToggleSubscribe: (ArtistItem) -> Unit,
    onPlaySong: (SongItem) -> Unit,
) {
    // ArtistDeckPage is the full content of a settled card: one LazyColumn holding a name header,
    // a tappable cover, the Play and Add buttons, and then one block per section of the loaded
    // ArtistPage. Until the page loads, only the header, a spinner cover and the buttons appear,
    // and Play is disabled.
    val haptic = LocalHapticFeedback.current
    // The haptic feedback and menu state are handed to the song rows, which use them for
    // long-press menus.
    val menuState = LocalMenuState.current
    // This scope is passed to the album strip items for work they launch from clicks.
    val scope = rememberCoroutineScope()

    // The 24dp bottom padding lets the last section scroll fully clear of the card's bottom edge.
    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(
            start = 0.dp,
            top = 0.dp,
            end = 0.dp,
            bottom = 24.dp,
        ),
    ) {
        // ── Header: name + subscribers/monthly listeners ────────────────────
        item(key = "name") {
            // The header only needs the deck item, so the name appears before the page loads.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 20.dp, top = 16.dp, end = 20.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // displayMedium with two lines keeps long artist names large but bounded.
                Text(
                    text = artist.title.ifBlank { "…" },
                    style = MaterialTheme.typography.displayMedium,
                    fontWeight = FontWeight.Bold,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2,
                )
                // Example for the stats line: with both counts present it reads subscribers, a
                // spaced bullet, then monthly listeners. With neither present the joined string is
                // empty and the line is left out.
                Spacer(Modifier.height(6.dp))
                // listOfNotNull drops missing stats so a lone value has no dangling bullet.
                val stats = listOfNotNull(
                    page?.subscriberCountText,
                    page?.monthlyListenerCount,
                ).joinToString("  •  ")
                // This check also hides the stats line while page is still null, because both
                // values then drop out.
                if (stats.isNotBlank()) {
                    Text(
                        text = stats,
                        style = MaterialTheme.typography.bodyMedium,
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                    )
                }
            }
        }

        // ── Cover: the artist photo, tap to open the artist page ────────────
        item(key = "artwork") {
            // clip comes before clickable, so the touch ripple follows the 28dp rounded corners.
            // The translucent surfaceVariant background shows behind the spinner or any
            // transparent image area.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 20.dp, top = 18.dp, end = 20.dp)
                    .aspectRatio(1.15f)
                    .clip(RoundedCornerShape(28.dp))
                    .clickable { onOpenArtist(artist.id) }
                    .background(
                        MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.4f),
                    ),
                contentAlignment = Alignment.TopStart,
            ) {
                // The cover uses the thumbnail from the loaded page, not the deck item's, and a
                // larger 1080 size is requested because it spans the card width.
                if (page != null) {
                    AsyncImage(
                        model = page.artist.thumbnail?.resize(1080, 1080),
                        contentDescription = null,
                        contentScale = ContentScale.Crop,
                        modifier = Modifier.fillMaxSize(),
                    )
                } else {
                    // A small spinner fills the cover until the view model stores this artist's
                    // page.
                    CircularProgressIndicator(
                        modifier = Modifier
                            .align(Alignment.Center)
                            .size(28.dp),
                        strokeWidth = 3.dp,
                    )
                }
            }
        }

        // ── Actions: Play · Add ─────────────────────────────────────────────
        item(key = "actions") {
            // The two buttons share the width equally through weight(1f) and are 10dp apart.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 20.dp, top = 16.dp, end = 20.dp),
                horizontalArrangement = Arrangement.spacedBy(10.dp),
                verticalAlignment = Alignment.Top,
            ) {
                // Play is disabled until the page has loaded and for guests.
                val playEnabled = page != null && !isGuest
                // RoundedCornerShape(50) is a percentage, so the buttons get fully round ends at
                // any height.
                val shape = RoundedCornerShape(50)
                // page is checked again inside onClick because the lambda captures a nullable
                // parameter. The enabled flag alone does not give a non-null ArtistPage to pass
                // on.
                Button(
                    onClick = { if (page != null) onPlayArtist(page) },
                    modifier = Modifier.weight(1f),
                    enabled = playEnabled,
                    shape = shape,
                ) { Text(stringResource(R.string.play)) }

                // Add is not disabled for guests or while loading, because toggling a subscription
                // needs only the deck item.
                OutlinedButton(
                    onClick = { onToggleSubscribe(artist) },
                    modifier = Modifier.weight(1f),
                    shape = RoundedCornerShape(50),
                ) {
                    // The icon and label both follow isSubscribed, switching between a check with
                    // the added label and a plus with the add label.
                    Icon(
                        painter = painterResource(if (isSubscribed) R.drawable.library_add_check else R.drawable.add),
                        contentDescription = null,
                        modifier = Modifier.size(18.dp),
                    )
                    Spacer(Modifier.width(6.dp))
                    Text(
                        text = stringResource(
                            if (isSubscribed) R.string.added else R.string.add_artist,
                        ),
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                    )
                }
            }
        }

        // ── Sections: songs / albums / artists ──────────────────────────────
        page?.sections?.forEach { section: ArtistSection ->
            // Section type is taken from its first item.
            val firstItem = section.items.firstOrNull()
            when (firstItem) {
                is SongItem -> {
                    // filterIsInstance drops any item in the section whose type differs from the
                    // first. distinctBy id keeps lazy keys unique, because a LazyColumn fails on
                    // duplicate keys.
                    val songs = section.items
                        .filterIsInstance<SongItem>()
                        .distinctBy { s -> s.id }
                    // A section left empty after filtering is skipped together with its title.
                    if (songs.isEmpty()) return@forEach
                    // Keys are built from the section title, so each section's items keep their
                    // identity as the list recomposes.
                    item(key = "title_${section.title}") {
                        SectionTitle(section.title)
                    }
                    // Preview the first 8 songs; the full list is behind "View all".
                    val preview = songs.take(8)
                    // Example: a section with 12 distinct songs shows rows for the first 8 and
                    // adds the View all row below them when moreEndpoint is set.
                    items(
                        count = preview.size,
                        key = ArtistDeckIndexedKey({ _, song -> "song_${song.id}" }, preview),
                        contentType = ArtistDeckIndexedContentType(preview),
                    ) { ArtistDeckIndexedItem(preview, mediaMetadataId, haptic, menuState, onPlaySong, isPlaying)(this, it) }
                    // View all does not expand the list in place. It opens the full artist page
                    // through onOpenArtist.
                    if (section.moreEndpoint != null) {
                        item(key = "view_all_${section.title}") {
                            Text(
                                text = stringResource(R.string.view_all_songs),
                                style = MaterialTheme.typography.titleSmall,
                                color = MaterialTheme.colorScheme.primary,
                                fontWeight = FontWeight.SemiBold,
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .clickable { onOpenArtist(artist.id) }
                                    .padding(horizontal = 20.dp, vertical = 8.dp),
                            )
                        }
                    }
                }
                is AlbumItem -> {
                    // Albums get the same type filter, de-duplication and empty check as songs,
                    // but they show in one horizontal strip item instead of one row per album.
                    val albums = section.items
                        .filterIsInstance<AlbumItem>()
                        .distinctBy { a -> a.id }
                    if (albums.isEmpty()) return@forEach
                    item(key = "title_${section.title}") {
                        SectionTitle(section.title)
                    }
                    // The whole album strip is a single LazyColumn item that holds a nested
                    // LazyRow, so it scrolls sideways independently of the vertical list.
                    item(key = "strip_${section.title}") {
                        // The nav controller is read from the composition local inside the item,
                        // where a composable context exists, and the album tiles use it for
                        // navigation.
                        val navController = LocalNavController.current
                        // The 20dp horizontal content padding lines up the first tile with the
                        // section title while letting tiles scroll to the card edge.
                        LazyRow(
                            contentPadding = PaddingValues(horizontal = 20.dp),
                            horizontalArrangement = Arrangement.spacedBy(14.dp),
                        ) {
                            items(
                                count = albums.size,
                                key = ArtistDeckKeyLambda({ it.id }, albums) as (Int) -> Any,
                                contentType = ArtistDeckContentTypeLambda(ArtistDeckNullContentType, albums),
                            ) { ArtistDeckItemContent(albums, mediaMetadataId, navController, scope, isPlaying)(this, it) }
                        }
                    }
                }
                is ArtistItem -> {
                    // Related artists get the same filter, de-duplication and empty check, and
                    // they show in their own horizontal strip.
                    val artists = section.items
                        .filterIsInstance<ArtistItem>()
                        .distinctBy { a -> a.id }
                    // With no artists left after filtering, the section adds no items at all.
                    if (artists.isEmpty()) return@forEach
                    item(key = "title_${section.title}") {
                        SectionTitle(section.title)
                    }
                    item(key = "artists_${section.title}") {
                        // The artist tiles are handed onJumpToArtist. That callback scrolls the
                        // deck when the artist is already in it and otherwise navigates to the
                        // artist's page.
                        LazyRow(
                            contentPadding = PaddingValues(horizontal = 20.dp),
                            horizontalArrangement = Arrangement.spacedBy(16.dp),
                        ) {
                            items(
                                count = artists.size,
                                key = ArtistDeckItemsKey({ (it as ArtistItem).id }, artists),
                                contentType = ArtistDeckItemsContentType(ArtistDeckItemsNoKey, artists),
                            ) { ArtistDeckItemsContent(artists, onJumpToArtist)(this, it) }
                        }
                    }
                }
                else -> {} // skip unknown types
            }
        }
    }
}

/**
 * SectionTitle draws a bold section heading with a larger top gap of 26dp, which separates it from
 * the content of the section before.
 */
@Composable
private fun SectionTitle(text: String) {
    Text(
        text = text,
        style = MaterialTheme.typography.titleLarge,
        fontWeight = FontWeight.Bold,
        modifier = Modifier.padding(start = 20.dp, top = 26.dp, end = 20.dp, bottom = 6.dp),
    )
}

// ─── Artist library (flat list of every artist in the deck) ───────────────────
@Composable
private fun ArtistLibraryList(
    deck: List<ArtistItem>,
    pages: Map<String, ArtistPage>,
    onOpenArtist: (String) -> Unit,
    onBackToDeck: () -> Unit,
    contentPadding: Dp,
) {
    // ArtistLibraryList is a vertical list with a header row followed by one row per deck artist,
    // in deck order. Tapping a row opens that artist's page. The trailing icon on each row
    // switches back to deck mode, and the pager keeps whatever position it last had.
    val playerAwareWindowInsets = LocalPlayerAwareWindowInsets.current
    // The list applies the player-aware insets itself, because it is not inside the pager that
    // handles them in deck mode.
    LazyColumn(
        modifier = Modifier
            .fillMaxSize()
            .windowInsetsPadding(
                playerAwareWindowInsets.only(
                    WindowInsetsSides.Bottom + WindowInsetsSides.Horizontal,
                ),
            ),
        contentPadding = PaddingValues(
            start = 0.dp,
            top = contentPadding,
            end = 0.dp,
            bottom = 24.dp,
        ),
    ) {
        // The header repeats the deck count next to the title so it stays visible while the top
        // bar title reads the same label.
        item(key = "library_title") {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 20.dp, vertical = 10.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    text = stringResource(R.string.artists),
                    modifier = Modifier.weight(1f),
                    style = MaterialTheme.typography.headlineMedium,
                    fontWeight = FontWeight.Bold,
                )
                // deck.size is passed as the plural's count argument, so the label adjusts to one
                // or many artists.
                Text(
                    text = stringResource(R.string.n_artists_in_deck, deck.size),
                    style = MaterialTheme.typography.bodySmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                )
            }
        }

        // Each row is keyed by artist id, so rows keep their identity as the deck grows while the
        // user is in this view.
        items(
            count = deck.size,
            key = ArtistLibraryKeyLambda({ it.id }, deck) as (Int) -> Any,
            contentType = ArtistLibraryContentTypeLambda(ArtistLibraryNullContentType, deck),
        ) { index ->
            val artistEntry = deck[index]
            // The row uses the loaded page's thumbnail when there is one and falls back to the
            // deck item's thumbnail, so rows for unloaded artists still show an image when
            // available.
            val thumbnail = pages[artistEntry.id]?.artist?.thumbnail ?: artistEntry.thumbnail
            // The whole row is clickable, and its padding comes after clickable so the touch
            // target includes it.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable(onClick = ArtistLibraryOpenArtist(onOpenArtist, artistEntry))
                    .padding(horizontal = 20.dp, vertical = 8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // A null thumbnail leaves the 48dp circle empty rather than collapsing the row.
                AsyncImage(
                    model = thumbnail,
                    contentDescription = null,
                    contentScale = ContentScale.Crop,
                    modifier = Modifier
                        .size(48.dp)
                        .clip(CircleShape),
                )
                Spacer(Modifier.width(12.dp))
                // weight(1f) gives the name the space between the avatar and the icon button and
                // ellipsizes long names to one line.
                Text(
                    text = artistEntry.title,
                    modifier = Modifier.weight(1f),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                )
                // This button only flips the mode flag. It does not scroll the pager to this row's
                // artist.
                IconButton(onClick = onBackToDeck) {
                    Icon(
                        painter = painterResource(R.drawable.artist),
                        contentDescription = stringResource(R.string.artist_browser_deck),
                    )
                }
            }
        }
    }
}
