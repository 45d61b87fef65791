/*
 * Draws a floating music island in Compose from the state of a CicadaIslandService.
 * CicadaIslandOverlay reads the service's mode and picks one of three layouts: notch, pill or
 * expanded. Each layout reads the service's settings and media and calls back into the service to
 * play or pause, skip, seek, expand, collapse, hide or open the app. All glass surfaces, and the
 * artwork drawn by IslandArtwork, share the single LiquidState created in the overlay. The helpers
 * at the bottom turn the playback position into the current and next lyric lines, the slider
 * fraction and the time labels.
 */
package com.obdenix.music.island

import android.graphics.Bitmap
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.basicMarquee
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.gestures.detectHorizontalDragGestures
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Slider
import androidx.compose.material3.SliderDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.obdenix.music.R
import com.obdenix.music.lyrics.LyricsEntry
import com.obdenix.music.lyrics.LyricsUtils
import com.obdenix.music.ui.component.PlayingIndicator
import com.obdenix.music.ui.liquid.LiquidGlassChrome
import com.obdenix.music.ui.liquid.LiquidState
import com.obdenix.music.ui.liquid.liquefiable
import com.obdenix.music.ui.liquid.liquid
import com.obdenix.music.ui.liquid.rememberLiquidState
import kotlinx.coroutines.delay
import kotlin.math.roundToInt

/**
 * The whole island: scale-in / fade entrance animation on every mode change,
 * then one of the three mode layouts:
 *
 *  - Notch  : a small glass bump at the top showing the album-art peek
 *             (or the app icon when there's no artwork).
 *  - Pill   : art | [lyric line or title/artist, marquee-scrolled] | compact transport.
 *  - Expanded: art + title/artist (or lyrics) on one row, a draggable
 *             progress bar with timestamps, and transport buttons.
 */
@Composable
fun CicadaIslandOverlay(service: CicadaIslandService) {
    // Read on every recomposition and passed down, so a settings change reaches whichever layout
    // is showing.
    val settings = service.settings
    // Created once for the overlay and handed to every layout, so the glass modifiers and
    // liquefiable artwork in all modes use the same state object.
    val liquidState = rememberLiquidState()

    val mode = service.mode

    // The value starts at 1, but the effect below snaps it to 0 on its first launch as well, so
    // the first appearance animates the same way as later mode changes.
    val appear = remember { Animatable(1f) }
    // Keyed on mode, so a mode switch cancels any entrance still running and restarts it from 0.
    LaunchedEffect(mode) {
        appear.snapTo(0f)
        // Over 160 ms the alpha goes from 0 to 1 and the scale from 0.93 to 1, through the
        // graphicsLayer block below.
        appear.animateTo(1f, tween(160))
    }

    // ── Burn-in protection ───────────────────────────────────────────────
    // A fixed on-screen position is hard on OLED panels, so the whole
    // island nudges by a few px and re-rolls every minute. Purely a visual
    // offset.
    val jx = remember { mutableFloatStateOf(0f) }
    val jy = remember { mutableFloatStateOf(0f) }
    // Keyed on Unit, so it starts once and runs until the overlay leaves composition, which
    // cancels the coroutine and ends the otherwise endless loop.
    LaunchedEffect(Unit) {
        while (true) {
            // (-3..3) is inclusive, so each axis gets one of seven whole-pixel offsets. The first
            // roll happens at once, before the first delay.
            jx.floatValue = (-3..3).random().toFloat()
            jy.floatValue = (-3..3).random().toFloat()
            delay(60_000L)
        }
    }

    // The outer Box only wraps the current layout; the entrance animation and burn-in offset are
    // applied to it as a whole.
    Box(
        // Always top-aligned.
        modifier = Modifier
            .wrapContentSize(Alignment.TopCenter)
            .graphicsLayer {
                alpha = appear.value
                // Maps the appear progress 0..1 to a scale of 0.93..1. For example, 0.5 gives 0.93
                // + 0.035 = 0.965.
                val s = 0.93f + 0.07f * appear.value
                scaleX = s
                scaleY = s
                translationX = jx.floatValue
                translationY = jy.floatValue
            },
        contentAlignment = Alignment.TopCenter,
    ) {
        // IslandMode.Hidden still draws the small notch, so the island never disappears completely
        // through this dispatch; the notch itself can shrink to 1dp, as handled in IslandNotch.
        when (service.mode) {
            IslandMode.Hidden -> IslandNotch(service, settings, service.media, liquidState)
            IslandMode.Pill -> IslandPill(service, settings, service.media, liquidState)
            IslandMode.Expanded -> IslandExpanded(service, settings, service.media, liquidState)
        }
    }
}

/**
 * Builds the shared glass surface in a fixed order: the shadow first, then the liquid glass
 * clipped to the shape, then a thin white outline on top. The caller's size modifier comes before
 * this one, so all three layers follow that size.
 */
private fun glassModifier(glassShape: Shape, liquidState: LiquidState): Modifier {
    return Modifier
        // Soft shadow underneath the glass shape so it reads as floating.
        .shadow(
            elevation = 28.dp,
            shape = glassShape,
            ambientColor = Color.White.copy(alpha = 0.15f),
            spotColor = Color.White.copy(alpha = 0.35f),
        )
        // Plain frosted see-through Liquid Glass. tint 0.04 keeps a faint
        // glass body and dispersion 0.08 a gentle edge fringe.
        .liquid(liquidState) {
            // The two circular play buttons repeat these same values inline. A change here does
            // not reach them.
            frost = 0.dp
            tint = Color.Black.copy(alpha = 0.04f)
            refraction = 0.7f
            curve = 0.7f
            edge = 0.3f
            saturation = 1.0f
            dispersion = 0.08f
            contrast = 1.0f
            // A plain shape assignment works here because the parameter is called glassShape. In
            // the layouts, a local val named shape would capture the name, which is why the inline
            // copies write this.shape.
            shape = glassShape
        }
        .border(
            width = 1.dp,
            color = Color.White.copy(alpha = 0.25f),
            shape = glassShape,
        )
}

// ============================================================================
// Notch — idle top bump
// ============================================================================
@Composable
private fun IslandNotch(
    service: CicadaIslandService,
    settings: CicadaIslandSettings,
    media: IslandMedia,
    state: LiquidState,
) {
    // With the notch anchor turned off, only a 1dp placeholder is composed.
    if (!settings.showNotchAnchor) { Box(Modifier.size(1.dp)); return }
    // Fully rounded glass bump.
    val shape = RoundedCornerShape(50)

    // The bump is 10dp wider when there is artwork (64 instead of 54), leaving room for the 16dp
    // thumbnail.
    val modifier = Modifier
        .width(if (media.artwork != null) 64.dp else 54.dp)
        .height(24.dp)

    // The size is applied before the glass, so the shadow, glass and border all take the 64 or 54
    // by 24 dp bounds.
    val composed = modifier
        .then(glassModifier(shape, state))
    val interaction = remember { MutableInteractionSource() }
    // With indication set to null, presses show no ripple. A tap calls showIsland and a long press
    // calls openApp.
    val finalModifier = composed.combinedClickable(
        interactionSource = interaction,
        indication = null,
        onClick = { service.showIsland() },
        onLongClick = { service.openApp() },
    )

    Box(modifier = finalModifier, contentAlignment = Alignment.Center) {
        // Drawn first inside the Box, so it sits under the artwork or icon.
        LiquidGlassChrome(shape, alpha = 0.9f)

        // A null artwork falls through to the app icon at 12dp.
        if (media.artwork != null) {
            IslandArtwork(bitmap = media.artwork, size = 16.dp, shape = RoundedCornerShape(6.dp), state = state)
        } else {
            Icon(
                painter = painterResource(R.drawable.ic_stat_cicada),
                contentDescription = "Open Cicada Island",
                modifier = Modifier.size(12.dp),
                tint = Color.White.copy(alpha = 0.85f),
            )
        }
    }
}

// ============================================================================
// Pill — single rounded-rect row
// ============================================================================
@Composable
private fun IslandPill(
    service: CicadaIslandService,
    settings: CicadaIslandSettings,
    media: IslandMedia,
    state: LiquidState,
) {
    // The Float overload of RoundedCornerShape takes a pixel size, so cornerPercent is scaled by
    // 48 into pixels. For example, 0.5 gives 24px corners. The expanded card uses the same
    // formula.
    val shape = RoundedCornerShape((settings.cornerPercent * 48f))
    // Holds the signed horizontal distance of the current drag. It is remembered, so the
    // pointerInput(Unit) block, which is never restarted, keeps writing to the same state.
    val dragDelta = remember { mutableFloatStateOf(0f) }
    val scope = rememberCoroutineScope()

    val modifier = Modifier
        .width(settings.pillWidth.dp)
        .height(settings.pillHeight.dp)
    val composed = modifier
        .then(glassModifier(shape, state))
    val interactionSource = remember { MutableInteractionSource() }
    // The drag detector only claims a gesture once the touch moves past the touch slop, so a plain
    // tap still reaches combinedClickable below. A tap expands the pill and a long press opens the
    // app.
    val promoted = composed
        .pointerInput(Unit) {
            detectHorizontalDragGestures(
                onDragStart = { dragDelta.floatValue = 0f },
                onDragCancel = { dragDelta.floatValue = 0f },
                onDragEnd = {
                    when {
                        // The drag amounts are summed and only checked on release. For example,
                        // -25 and -20 give -45, which is below -40, so the track skips to next. A
                        // total between -40 and 40 does nothing, and a cancelled drag resets to 0
                        // without acting.
                        dragDelta.floatValue < -40f -> service.next()
                        dragDelta.floatValue > 40f -> service.prev()
                    }
                },
                onHorizontalDrag = { change, dragAmount ->
                    dragDelta.floatValue += dragAmount
                },
            )
        }
        .combinedClickable(
            interactionSource = interactionSource,
            indication = null,
            onClick = { service.expand() },
            onLongClick = { service.openApp() },
        )

    // TopStart only places the chrome; the Row fills the whole pill, so its own alignment decides
    // the layout.
    Box(
        modifier = promoted,
        contentAlignment = Alignment.TopStart,
    ) {
        LiquidGlassChrome(shape, alpha = 0.9f)

        Row(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = 8.dp, vertical = 6.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Artwork (left)
            Box(
                modifier = Modifier
                    .size((settings.pillHeight - 12).coerceAtLeast(32).dp)
                    .clip(RoundedCornerShape(8.dp))
                    .border(1.dp, Color.White.copy(alpha = 0.3f), RoundedCornerShape(8.dp)),
                contentAlignment = Alignment.Center
            ) {
                // The thumbnail is the pill height minus 12, with a floor of 32. For example, a
                // pillHeight of 52 gives 40dp, and 40 gives 28, which is raised to 32.
                IslandArtwork(
                    bitmap = media.artwork,
                    size = (settings.pillHeight - 12).coerceAtLeast(32).dp,
                    shape = RoundedCornerShape(8.dp),
                    state = state,
                )
            }

            Spacer(Modifier.width(10.dp))

            // Lyric column (center, marquee scroll).
            // Shows the current lyric line when lyrics are enabled and one is
            // available; otherwise the song title + artist (no blank pill).
            Box(
                modifier = Modifier
                    .weight(1f)
                    .background(Color.Black.copy(alpha = 0.35f), RoundedCornerShape(16.dp))
                    .padding(horizontal = 10.dp, vertical = 4.dp),
                contentAlignment = Alignment.TopStart,
            ) {
                // Returns null when there are no lyric lines or the current line is blank, which
                // sends the pill to the title and artist branch.
                val cur = currentLyricLine(service)
                // Both conditions are needed: lyrics must be turned on in settings and a non-blank
                // current line must exist.
                if (settings.showLyrics && cur != null) {
                    Column(
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment.Start,
                    ) {
                        // The marquee runs once after 800 ms. This is shorter than the title's
                        // 2000 ms, since a lyric line changes sooner.
                        Text(
                            text = cur,
                            modifier = Modifier.basicMarquee(iterations = 1, initialDelayMillis = 800, velocity = 24.dp),
                            color = Color.White,
                            fontSize = 11.sp,
                            fontWeight = FontWeight.Bold,
                            maxLines = 1,
                            overflow = TextOverflow.Clip,
                        )
                    }
                } else {
                    Column(
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment.Start,
                    ) {
                        // Blank metadata falls back to fixed strings, so the centre column never
                        // renders empty.
                        Text(
                            text = media.title.ifBlank { "Cicada" },
                            modifier = Modifier.basicMarquee(iterations = 1, initialDelayMillis = 2000, velocity = 30.dp),
                            color = Color.White,
                            fontSize = 13.sp,
                            fontWeight = FontWeight.Bold,
                            maxLines = 1,
                            overflow = TextOverflow.Clip,
                        )
                        Text(
                            text = media.artist.ifBlank { "Now playing" },
                            modifier = Modifier.basicMarquee(iterations = 1, initialDelayMillis = 2000, velocity = 30.dp),
                            color = Color.White.copy(alpha = 0.65f),
                            fontSize = 11.sp,
                            fontWeight = FontWeight.SemiBold,
                            maxLines = 1,
                            overflow = TextOverflow.Clip,
                        )
                    }
                }
            }

            // The indicator and its trailing spacer are added only while playing, so when paused
            // the play button sits directly after this 8dp gap.
            Spacer(Modifier.width(8.dp))

            // The animated music-playing indicator only appears while music is playing.
            if (media.playing) {
                // Three 3dp bars at 18dp height, slightly taller than the 16dp used in the
                // expanded card.
                PlayingIndicator(
                    color = Color.White.copy(alpha = 0.9f),
                    modifier = Modifier.height(18.dp),
                    barCount = 3,
                    barWidth = 3.dp,
                )
                Spacer(Modifier.width(6.dp))
            }

            // Compact transport — play/pause inside its own little glass circle, so
            // a single control reads as one object.
            Box(
                modifier = Modifier.size(36.dp),
                contentAlignment = Alignment.Center
            ) {
                // The outer 36dp box gives the 32dp glass circle a 2dp margin on each side. The
                // clip to CircleShape comes before clickable, so the press ripple stays round.
                Box(
                    modifier = Modifier
                        .size(32.dp)
                        .clip(CircleShape)
                        .liquid(state) {
                            frost = 0.dp
                            tint = Color.Black.copy(alpha = 0.04f)
                            refraction = 0.7f
                            curve = 0.7f
                            edge = 0.3f
                            saturation = 1.0f
                            dispersion = 0.08f
                            contrast = 1.0f
                            // this.shape is required here: a plain shape would resolve to
                            // IslandPill's local val instead of the liquid scope's property.
                            this.shape = CircleShape
                        }
                        .border(1.dp, Color.White.copy(alpha = 0.25f), CircleShape)
                        .clickable { service.playPause() },
                    contentAlignment = Alignment.TopStart,
                ) {
                    LiquidGlassChrome(CircleShape, alpha = 0.85f)

                    // The same media.playing flag picks both the icon and its content description,
                    // so the two always agree.
                    Icon(
                        painter = painterResource(if (media.playing) R.drawable.pause else R.drawable.play),
                        contentDescription = if (media.playing) "Pause" else "Play",
                        modifier = Modifier.size(16.dp).align(Alignment.Center),
                        tint = Color.White,
                    )
                }
            }
        }
    }
}

// ============================================================================
// Expanded — playing-capsule card with hero artwork + seek bar + transport
// ============================================================================
@Composable
private fun IslandExpanded(
    service: CicadaIslandService,
    settings: CicadaIslandSettings,
    media: IslandMedia,
    state: LiquidState,
) {
    // Read through LocalConfiguration, so the card width is recomputed when the configuration
    // changes, such as on rotation.
    val config = LocalConfiguration.current
    val screenWidth = config.screenWidthDp.dp
    val shape = RoundedCornerShape((settings.cornerPercent * 48f))

    // Each label is remembered against its own millisecond value, so formatTime only runs again
    // when that value changes.
    val positionText = remember(media.positionMs) { formatTime(media.positionMs) }
    val durationText = remember(media.durationMs) { formatTime(media.durationMs) }

    // A positive expandedWidth is clamped to between 160dp and the screen width minus 8dp;
    // otherwise the card fills the screen minus 24dp, capped at 560dp. For example, a 411dp screen
    // gives 387dp by default, and an expandedWidth of 500 gives 403dp.
    val modifier = Modifier
        .width(if (settings.expandedWidth > 0) settings.expandedWidth.dp.coerceIn(160.dp, screenWidth - 8.dp)
               else (screenWidth - 24.dp).coerceAtMost(560.dp))
        .height(settings.expandedHeight.dp)
    val composed = modifier
        .then(glassModifier(shape, state))
    val interactionSource = remember { MutableInteractionSource() }
    // The empty onClick means a tap on the card body calls nothing on the service. Only a long
    // press acts, by opening the app. Inner clickables such as the buttons and slider take their
    // own taps.
    val promoted = composed
        .combinedClickable(
            interactionSource = interactionSource,
            indication = null,
            onClick = {},
            onLongClick = { service.openApp() },
        )

    Box(
        modifier = promoted,
        contentAlignment = Alignment.TopStart,
    ) {
        // Drawn before the Column, so it sits under all of the card's content.
        LiquidGlassChrome(shape, alpha = 0.9f)

        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = 14.dp, vertical = 10.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Hero row — artwork + title/artist + control buttons
            Row(verticalAlignment = Alignment.CenterVertically) {
                // A fixed 52dp, unlike the pill, whose artwork follows the pillHeight setting.
                IslandArtwork(
                    bitmap = media.artwork,
                    size = 52.dp,
                    shape = RoundedCornerShape(12.dp),
                    state = state,
                )
                Spacer(Modifier.width(12.dp))

                // Both helpers look up the line index separately from the same position. A change
                // in positionMs between recompositions moves them together.
                val cur = currentLyricLine(service)
                val nextLine = nextLyricLine(service)
                // Same gate as the pill. When it fails, the title and artist branch is used
                // instead.
                if (settings.showLyrics && cur != null) {
                    Column(
                        modifier = Modifier.weight(1f),
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment.Start,
                    ) {
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            // weight(1f, fill = false) lets the line shrink so the playing
                            // indicator stays visible, but it does not stretch short lines. The
                            // text gets a single marquee pass after 1200 ms.
                            Text(
                                text = cur,
                                modifier = Modifier.weight(1f, fill = false).basicMarquee(iterations = 1, initialDelayMillis = 1200, velocity = 24.dp),
                                color = Color.White,
                                fontSize = 15.sp,
                                fontWeight = FontWeight.Bold,
                                maxLines = 1,
                                overflow = TextOverflow.Clip,
                            )
                            if (media.playing) {
                                Spacer(Modifier.width(8.dp))
                                PlayingIndicator(
                                    color = Color.White.copy(alpha = 0.9f),
                                    modifier = Modifier.height(16.dp),
                                    barCount = 3,
                                    barWidth = 3.dp,
                                )
                            }
                        }
                        // On the last lyric line there is no next line, so the title, or "Cicada"
                        // if the title is blank, fills this slot.
                        Text(
                            text = nextLine ?: media.title.ifBlank { "Cicada" },
                            color = Color.White.copy(alpha = 0.6f),
                            fontSize = 11.sp,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis,
                        )
                    }
                } else {
                    Column(
                        modifier = Modifier.weight(1f),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start,
                    ) {
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            // The title branch truncates with an ellipsis instead of scrolling,
                            // unlike the lyric line above it.
                            Text(
                                text = media.title.ifBlank { "Cicada" },
                                modifier = Modifier.weight(1f, fill = false),
                                color = Color.White,
                                fontSize = 15.sp,
                                fontWeight = FontWeight.Bold,
                                maxLines = 1,
                                overflow = TextOverflow.Ellipsis,
                            )
                            if (media.playing) {
                                Spacer(Modifier.width(8.dp))
                                PlayingIndicator(
                                    color = Color.White.copy(alpha = 0.9f),
                                    modifier = Modifier.height(16.dp),
                                    barCount = 3,
                                    barWidth = 3.dp,
                                )
                            }
                        }
                        Text(
                            text = media.artist.ifBlank { "Now playing" },
                            color = Color.White.copy(alpha = 0.65f),
                            fontSize = 12.sp,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis,
                        )
                    }
                }

                // The collapse and close icons follow the weighted text column, so they stay
                // pinned to the row's right edge at any title length.
                Spacer(Modifier.width(8.dp))

                // Collapse chevron + close
                Icon(
                    painter = painterResource(R.drawable.expand_less),
                    contentDescription = "Collapse",
                    modifier = Modifier
                        .size(26.dp)
                        .clip(RoundedCornerShape(8.dp))
                        .clickable { service.collapse() }
                        .padding(3.dp),
                    tint = Color.White.copy(alpha = 0.75f),
                )
                // Close calls hideIsland, while the chevron calls collapse. These are separate
                // service calls.
                Icon(
                    painter = painterResource(R.drawable.close),
                    contentDescription = "Close",
                    modifier = Modifier
                        .size(26.dp)
                        .clip(RoundedCornerShape(8.dp))
                        .clickable { service.hideIsland() }
                        .padding(3.dp),
                    tint = Color.White.copy(alpha = 0.75f),
                )
            }

            Spacer(Modifier.height(8.dp))

            // Seek bar row
            Row(verticalAlignment = Alignment.CenterVertically) {
                // Fixed 38dp widths on both labels keep the slider's length steady as the digits
                // change.
                Text(
                    text = positionText,
                    modifier = Modifier.width(38.dp),
                    color = Color.White.copy(alpha = 0.6f),
                    fontSize = 10.sp,
                )
                // Each drag step calls seekTo with the fraction scaled back to milliseconds. For
                // example, a duration of 200000 at 0.25 gives 50000. With a duration of 0, every
                // step seeks to 0.
                Slider(
                    value = progressOf(media.positionMs, media.durationMs),
                    onValueChange = { p -> service.seekTo((media.durationMs * p).roundToInt()) },
                    modifier = Modifier
                        .weight(1f)
                        .height(28.dp),
                    colors = SliderDefaults.colors(
                        thumbColor = Color.White,
                        activeTrackColor = Color.White.copy(alpha = 0.85f),
                        inactiveTrackColor = Color.White.copy(alpha = 0.28f),
                    ),
                )
                // Right-aligned, so the duration hugs the card's right padding.
                Text(
                    text = durationText,
                    modifier = Modifier.width(38.dp),
                    color = Color.White.copy(alpha = 0.6f),
                    fontSize = 10.sp,
                    textAlign = TextAlign.End,
                )
            }

            // Transport row
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(22.dp, Alignment.CenterHorizontally),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The 22dp spacing is measured between the previous button, the play circle and
                // the next button, and the whole group is centred horizontally.
                IslandControlIcon(R.drawable.skip_previous, "Previous") { service.prev() }
                // A larger 44dp version of the pill's glass circle, with the same liquid values
                // and a 22dp icon.
                Box(
                    modifier = Modifier
                        .size(44.dp)
                        .clip(CircleShape)
                        .liquid(state) {
                            frost = 0.dp
                            tint = Color.Black.copy(alpha = 0.04f)
                            refraction = 0.7f
                            curve = 0.7f
                            edge = 0.3f
                            saturation = 1.0f
                            dispersion = 0.08f
                            contrast = 1.0f
                            // Written as this.shape for the same reason as in the pill:
                            // IslandExpanded also has a local val named shape.
                            this.shape = CircleShape
                        }
                        .border(1.dp, Color.White.copy(alpha = 0.25f), CircleShape)
                        .clickable { service.playPause() },
                    contentAlignment = Alignment.Center,
                ) {
                    LiquidGlassChrome(CircleShape, alpha = 0.85f)

                    Icon(
                        painter = painterResource(if (media.playing) R.drawable.pause else R.drawable.play),
                        contentDescription = if (media.playing) "Pause" else "Play",
                        modifier = Modifier.size(22.dp),
                        tint = Color.White,
                    )
                }
                // Calls the same service.next as a left swipe on the pill.
                IslandControlIcon(R.drawable.skip_next, "Next") { service.next() }
            }
        }
    }
}

/**
 * The icon is 30dp and clipped to a circle before clickable, so the ripple is round. The 3dp
 * padding comes after, drawing the glyph in the inner 24dp while the whole 30dp stays tappable.
 */
@Composable
private fun IslandControlIcon(iconRes: Int, description: String, onClick: () -> Unit) {
    Icon(
        painter = painterResource(iconRes),
        contentDescription = description,
        modifier = Modifier
            .size(30.dp)
            .clip(CircleShape)
            .clickable(onClick = onClick)
            .padding(3.dp),
        tint = Color.White,
    )
}

/**
 * Draws either the album art or a placeholder at the requested size and shape. Both branches pass
 * through liquefiable with the shared LiquidState that the glass layers use.
 */
@Composable
private fun IslandArtwork(
    bitmap: Bitmap?,
    size: Dp,
    shape: Shape,
    state: LiquidState,
) {
    // ContentScale.Crop fills the square or rounded frame and crops any non-matching aspect ratio
    // rather than letterboxing it.
    if (bitmap != null) {
        Image(
            bitmap = bitmap.asImageBitmap(),
            contentDescription = null,
            modifier = Modifier
                .size(size)
                .clip(shape)
                .liquefiable(state),
            contentScale = ContentScale.Crop,
        )
    } else {
        // The placeholder keeps the exact size and shape of real artwork, so the layout does not
        // shift when artwork arrives.
        Box(
            modifier = Modifier
                .size(size)
                .clip(shape)
                .background(Color.White.copy(alpha = 0.14f))
                .liquefiable(state),
            contentAlignment = Alignment.Center,
        ) {
            // The note glyph is 55% of the frame. For example, 52dp gives 28.6dp and 16dp gives
            // 8.8dp.
            Icon(
                painter = painterResource(R.drawable.music_note),
                contentDescription = null,
                modifier = Modifier.size(size * 0.55f),
                tint = Color.White.copy(alpha = 0.7f),
            )
        }
    }
}

// ---- helpers ----

private fun currentLyricLine(service: CicadaIslandService): String? {
    // An empty list returns null straight away, before any index lookup.
    val lines: List<LyricsEntry> = service.lyricLines
    if (lines.isEmpty()) return null
    // Any negative index from findCurrentLineIndex is raised to 0, so the first line is shown in
    // that case.
    val idx = LyricsUtils.findCurrentLineIndex(lines, service.media.positionMs).coerceAtLeast(0)
    // getOrNull covers an index past the end, and takeUnless turns a blank line into null so
    // callers fall back to the title.
    return lines.getOrNull(idx)?.text?.takeUnless { it.isBlank() }
}

private fun nextLyricLine(service: CicadaIslandService): String? {
    val lines: List<LyricsEntry> = service.lyricLines
    if (lines.isEmpty()) return null
    // Recomputes the same index as currentLyricLine, so "next" always means the entry right after
    // the line being shown.
    val idx = LyricsUtils.findCurrentLineIndex(lines, service.media.positionMs).coerceAtLeast(0)
    // idx + 1 past the last entry gives null through getOrNull, as does a blank next line.
    return lines.getOrNull(idx + 1)?.text?.takeUnless { it.isBlank() }
}

/**
 * Turns position and duration into the slider's 0..1 fraction.
 */
private fun progressOf(positionMs: Long, durationMs: Long): Float {
    // A zero or negative duration returns 0 rather than dividing by it.
    if (durationMs <= 0L) return 0f
    // For example, 30000 over 120000 gives 0.25. A position past the duration is clamped to 1, and
    // a negative one to 0.
    return (positionMs.toFloat() / durationMs.toFloat()).coerceIn(0f, 1f)
}

private fun formatTime(ms: Long): String {
    // Truncates to whole seconds and floors negatives to 0. For example, 125999 ms gives 125
    // seconds, and -500 gives 0.
    val totalSec = (ms / 1000L).coerceAtLeast(0L)
    val m = totalSec / 60L
    val s = totalSec % 60L
    // Minutes are not wrapped into hours, and seconds are zero-padded. For example, 125 s gives
    // "2:05" and 3725 s gives "62:05".
    return "%d:%02d".format(m, s)
}
