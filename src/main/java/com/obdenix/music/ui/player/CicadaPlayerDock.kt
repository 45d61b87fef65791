/*
 * Draws a music player's bottom dock: a glass-styled mini player with play/pause and like buttons,
 * and a navigation bar that starts hidden. CicadaDockHost reads the current track, playback flag
 * and stored song from the composition locals, condenses them into a PlayerDockState, and passes
 * it with callbacks to CicadaPlayerDock. CicadaPlayerDock holds one piece of state of its own,
 * whether the navigation bar is shown. That flag animates the mini player's size, fades the reveal
 * button out, and slides the bar in. Picking a destination reports it upward and then hides the
 * bar again.
 */
package com.obdenix.music.ui.player

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import coil3.compose.AsyncImage
import com.obdenix.music.LocalDatabase
import com.obdenix.music.LocalPlayerConnection
import com.obdenix.music.R
import com.obdenix.music.ui.theme.DockBrushes
import com.obdenix.music.ui.theme.DockColors
import com.obdenix.music.utils.joinToArtistString
import kotlinx.coroutines.flow.flowOf

@Composable
fun CicadaDockHost(
    currentDestination: CicadaNavDestination,
    onOpenPlayer: () -> Unit,
    onNavigate: (CicadaNavDestination) -> Unit,
    modifier: Modifier = Modifier,
) {
    // The connection may be null, so each flow below falls back to a one-value flowOf. The
    // collectors then always have something to read, and the dock still renders with no player
    // attached.
    val playerConnection = LocalPlayerConnection.current
    val database = LocalDatabase.current
    val mediaMetadata by (playerConnection?.mediaMetadata ?: flowOf(null))
        .collectAsStateWithLifecycle(initialValue = null)
    val isPlaying by (playerConnection?.isPlaying ?: flowOf(false))
        .collectAsStateWithLifecycle(initialValue = false)
    // Looks up the stored song by the current media id. When there is no metadata or no id, the
    // value is null and the like state reads as false.
    val currentSong by (mediaMetadata?.id?.let { database.song(it) } ?: flowOf(null))
        .collectAsStateWithLifecycle(initialValue = null)

    // Episodes count as liked when they are in the library (inLibrary non-null), and other songs
    // use their liked flag. The comparison with true turns a missing song into false rather than
    // null.
    val isLiked = currentSong?.song?.let {
        if (it.isEpisode) it.inLibrary != null else it.liked
    } == true

    // A null metadata gives the title "Not playing", while a blank title gives "Untitled". An
    // empty artist list becomes an empty string. Otherwise the names are joined with the " · "
    // separator passed to joinToArtistString.
    val state = PlayerDockState(
        title = mediaMetadata?.title?.ifBlank { "Untitled" } ?: "Not playing",
        artists = mediaMetadata?.artists?.takeIf { it.isNotEmpty() }
            ?.joinToArtistString(" · ") { it.name }
            .orEmpty(),
        artworkUrl = mediaMetadata?.thumbnailUrl,
        isPlaying = isPlaying,
        isLiked = isLiked,
    )

    // The safe call yields a nullable result, so the trailing Unit gives the lambda the () -> Unit
    // type the dock expects. With no connection, the tap does nothing.
    val onTogglePlay = {
        playerConnection?.togglePlayPause()
        Unit
    }
    val onToggleLike = {
        playerConnection?.toggleLike()
        Unit
    }

    CicadaPlayerDock(
        state = state,
        currentDestination = currentDestination,
        onPlayPause = onTogglePlay,
        onLike = onToggleLike,
        onOpenPlayer = onOpenPlayer,
        onNavigate = onNavigate,
        modifier = modifier,
    )
}

/**
 * Stateless about playback: every value comes from state, and every action goes out through the
 * callbacks. Only navigation-bar visibility is remembered here.
 */
@Composable
fun CicadaPlayerDock(
    state: PlayerDockState,
    currentDestination: CicadaNavDestination,
    onPlayPause: () -> Unit,
    onLike: () -> Unit,
    onOpenPlayer: () -> Unit,
    onNavigate: (CicadaNavDestination) -> Unit,
    modifier: Modifier = Modifier,
) {
    // The navigation bar starts hidden. The reveal button shows it, and choosing a destination
    // hides it again.
    var navVisible by remember { mutableStateOf(false) }
    LaunchedEffect(navVisible) { }
    // BottomCenter alignment keeps the dock pinned to the bottom of whatever space the caller's
    // modifier gives it.
    Box(
        modifier = modifier.fillMaxWidth(),
        contentAlignment = Alignment.BottomCenter,
    ) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The mini player is weighted to take whatever width the reveal button leaves. When
            // the button fades out on reveal, the mini player stretches to the full row.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                GlassMiniPlayer(
                    state = state,
                    expanded = navVisible,
                    onOpenPlayer = onOpenPlayer,
                    onPlayPause = onPlayPause,
                    onLike = onLike,
                    modifier = Modifier.weight(1f),
                )
                // The 7dp spacer sits inside the animated block, so the gap disappears together
                // with the button instead of leaving the mini player short of the edge. The button
                // fades in over 220 ms and out over 180 ms.
                AnimatedVisibility(
                    visible = !navVisible,
                    enter = fadeIn(tween(220)),
                    exit = fadeOut(tween(180)),
                ) {
                    Spacer(Modifier.width(7.dp))
                    GlassRevealButton(onClick = { navVisible = true })
                }
            }
            // Enters from half its own height below, using a spring with damping 0.78 that
            // overshoots a little. It exits with damping 0.9, which settles with less bounce. The
            // 7dp top padding matches the horizontal gap beside the reveal button.
            AnimatedVisibility(
                visible = navVisible,
                modifier = Modifier.padding(top = 7.dp),
                enter = slideInVertically(
                    animationSpec = spring(
                        dampingRatio = 0.78f,
                        stiffness = 520f,
                    ),
                    initialOffsetY = { fullHeight -> fullHeight / 2 },
                ) + fadeIn(),
                exit = slideOutVertically(
                    animationSpec = spring(
                        dampingRatio = 0.9f,
                        stiffness = 480f,
                    ),
                    targetOffsetY = { fullHeight -> fullHeight / 2 },
                ) + fadeOut(),
            ) {
                // The caller is notified first, then navVisible is reset. This is the only place
                // it returns to false, so every selection collapses the bar, including tapping the
                // destination already shown.
                GlassNavBar(
                    currentDestination = currentDestination,
                    onNavigate = { destination ->
                        onNavigate(destination)
                        navVisible = false
                    },
                )
            }
        }
    }
}

/**
 * The expanded flag grows the bar from 68 to 82dp tall, the artwork from 52 to 64dp, and the
 * corner radius from 25 to 27dp. All three use springs with damping 0.72, so they bounce slightly
 * and settle together.
 */
@Composable
private fun GlassMiniPlayer(
    state: PlayerDockState,
    expanded: Boolean,
    onOpenPlayer: () -> Unit,
    onPlayPause: () -> Unit,
    onLike: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val height by animateDpAsState(
        targetValue = if (expanded) 82.dp else 68.dp,
        animationSpec = spring(
            dampingRatio = 0.72f,
            stiffness = 430f,
        ),
        label = "miniHeight",
    )
    val artSize by animateDpAsState(
        targetValue = if (expanded) 64.dp else 52.dp,
        animationSpec = spring(
            dampingRatio = 0.72f,
            stiffness = 450f,
        ),
        label = "artSize",
    )
    val radius by animateDpAsState(
        targetValue = if (expanded) 27.dp else 25.dp,
        animationSpec = spring(
            dampingRatio = 0.72f,
            stiffness = 430f,
        ),
        label = "miniRadius",
    )

    // Clip comes before background so the fill is rounded, and the border reuses the same animated
    // shape. Padding is applied after clickable, so the padded edge also opens the player. The
    // null indication with its own interaction source removes the ripple. The inner buttons' own
    // clickables take taps within their bounds.
    Row(
        modifier = modifier
            .height(height)
            .clip(RoundedCornerShape(radius))
            .background(DockBrushes.glassSurface())
            .border(1.dp, DockColors.Border, RoundedCornerShape(radius))
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = onOpenPlayer,
            )
            .padding(horizontal = 8.dp, vertical = 7.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The artwork's corner radius switches instantly between 16 and 19dp, while its size
        // animates.
        Artwork(
            url = state.artworkUrl,
            modifier = Modifier
                .size(artSize)
                .clip(RoundedCornerShape(if (expanded) 19.dp else 16.dp)),
        )
        Spacer(Modifier.width(9.dp))
        // The weighted column takes the width left between the artwork and the buttons. Long
        // titles and artist lines are therefore ellipsized instead of pushing the buttons out.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                text = state.title,
                color = DockColors.TextPrimary,
                fontSize = if (expanded) 13.5.sp else 11.5.sp,
                fontWeight = FontWeight.SemiBold,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
            Spacer(Modifier.height(3.dp))
            Row(verticalAlignment = Alignment.CenterVertically) {
                // The wave bars are static and are drawn whether or not playback is running.
                PlaybackWave()
                Spacer(Modifier.width(6.dp))
                Text(
                    text = state.artists,
                    color = DockColors.TextSecondary,
                    fontSize = if (expanded) 10.sp else 9.sp,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
            }
        }
        // The icon shows the action a tap will take: pause while playing, play otherwise.
        GlassCircleButton(
            iconRes = if (state.isPlaying) R.drawable.pause else R.drawable.play,
            contentDescription = if (state.isPlaying) "Pause" else "Play",
            onClick = onPlayPause,
        )
        Spacer(Modifier.width(6.dp))
        // The like state is shown twice: by the filled versus outlined icon and by the like color
        // on the tint.
        GlassCircleButton(
            iconRes = if (state.isLiked) R.drawable.favorite else R.drawable.favorite_border,
            contentDescription = "Like",
            onClick = onLike,
            tint = if (state.isLiked) DockColors.Like else DockColors.TextPrimary,
        )
    }
}

/**
 * A 48dp rounded square that only ever sets navVisible to true through its callback.
 */
@Composable
private fun GlassRevealButton(onClick: () -> Unit) {
    Box(
        modifier = Modifier
            .size(48.dp)
            .clip(RoundedCornerShape(18.dp))
            .background(DockBrushes.glassSurface())
            .border(1.dp, DockColors.Border, RoundedCornerShape(18.dp))
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = onClick,
            ),
        contentAlignment = Alignment.Center,
    ) {
        Icon(
            painter = painterResource(R.drawable.expand_less),
            contentDescription = "Show navigation",
            modifier = Modifier.size(19.dp),
            tint = DockColors.TextPrimary,
        )
    }
}

/**
 * Three equally weighted items, each selected by comparing its own destination to
 * currentDestination. At most one is highlighted at a time.
 */
@Composable
private fun GlassNavBar(
    currentDestination: CicadaNavDestination,
    onNavigate: (CicadaNavDestination) -> Unit,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(58.dp)
            .clip(RoundedCornerShape(24.dp))
            .background(DockBrushes.glassSurface())
            .border(1.dp, DockColors.Border, RoundedCornerShape(24.dp))
            .padding(5.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        NavItem(
            selected = currentDestination == CicadaNavDestination.Home,
            iconRes = R.drawable.home_outlined,
            iconSelectedRes = R.drawable.home_filled,
            label = stringResource(R.string.home),
            onClick = { onNavigate(CicadaNavDestination.Home) },
            modifier = Modifier.weight(1f),
        )
        // Search passes the same drawable for both states, so only the background and tint mark it
        // as selected.
        NavItem(
            selected = currentDestination == CicadaNavDestination.Search,
            iconRes = R.drawable.search,
            iconSelectedRes = R.drawable.search,
            label = stringResource(R.string.search),
            onClick = { onNavigate(CicadaNavDestination.Search) },
            modifier = Modifier.weight(1f),
        )
        NavItem(
            selected = currentDestination == CicadaNavDestination.Library,
            iconRes = R.drawable.library_music_outlined,
            iconSelectedRes = R.drawable.library_music_filled,
            label = stringResource(R.string.filter_library),
            onClick = { onNavigate(CicadaNavDestination.Library) },
            modifier = Modifier.weight(1f),
        )
    }
}

/**
 * Selection changes three things: the background fill, the icon variant, and the icon and label
 * color. The label doubles as the icon's content description.
 */
@Composable
private fun NavItem(
    selected: Boolean,
    iconRes: Int,
    iconSelectedRes: Int,
    label: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val bg = if (selected) DockColors.NavSelectedBg else Color.Transparent
    Column(
        modifier = modifier
            .height(48.dp)
            .clip(RoundedCornerShape(17.dp))
            .background(bg)
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = onClick,
            ),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Icon(
            painter = painterResource(if (selected) iconSelectedRes else iconRes),
            contentDescription = label,
            modifier = Modifier.size(19.dp),
            tint = if (selected) DockColors.TextPrimary else DockColors.NavIdle,
        )
        Spacer(Modifier.height(2.dp))
        Text(
            text = label,
            color = if (selected) DockColors.TextPrimary else DockColors.NavIdle,
            fontSize = 8.5.sp,
            fontWeight = FontWeight.Medium,
        )
    }
}

/**
 * A 40dp circle with a 16dp icon. The tint defaults to the primary text color, and the like button
 * overrides it.
 */
@Composable
private fun GlassCircleButton(
    iconRes: Int,
    contentDescription: String,
    onClick: () -> Unit,
    tint: Color = DockColors.TextPrimary,
) {
    Box(
        modifier = Modifier
            .size(40.dp)
            .clip(CircleShape)
            .background(DockBrushes.glassButton())
            .border(1.dp, DockColors.BorderSoft, CircleShape)
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = onClick,
            ),
        contentAlignment = Alignment.Center,
    ) {
        Icon(
            painter = painterResource(iconRes),
            contentDescription = contentDescription,
            modifier = Modifier.size(16.dp),
            tint = tint,
        )
    }
}

/**
 * Three 2dp bars of 4, 8 and 6dp are centered in a 9dp-high row with 2dp gaps. That makes the wave
 * 3×2 + 2×2 = 10dp wide.
 */
@Composable
private fun PlaybackWave() {
    Row(
        modifier = Modifier.height(9.dp),
        horizontalArrangement = Arrangement.spacedBy(2.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        repeat(3) { i ->
            val h = when (i) {
                0 -> 4.dp
                1 -> 8.dp
                else -> 6.dp
            }
            Box(
                modifier = Modifier
                    .width(2.dp)
                    .height(h)
                    .clip(RoundedCornerShape(2.dp))
                    .background(DockColors.Wave),
            )
        }
    }
}

/**
 * A null or blank URL shows a gradient box with a note glyph instead of loading. Otherwise the
 * image is cropped to fill the clipped shape the caller passes in. It has no content description,
 * since the title sits beside it.
 */
@Composable
private fun Artwork(url: String?, modifier: Modifier = Modifier) {
    if (!url.isNullOrBlank()) {
        AsyncImage(
            model = url,
            contentDescription = null,
            modifier = modifier,
            contentScale = ContentScale.Crop,
        )
    } else {
        Box(
            modifier = modifier.background(DockBrushes.artFallback()),
            contentAlignment = Alignment.Center,
        ) {
            Text(
                text = "♪",
                color = DockColors.TextPrimary.copy(alpha = 0.75f),
                fontSize = 22.sp,
                fontWeight = FontWeight.Bold,
            )
        }
    }
}
