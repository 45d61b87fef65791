/*
 * Draws the expanded music player as a Compose screen whose layers fade, scale and slide with how
 * far the bottom sheet is open. NewExtendedPlayer clamps the sheet's progress, derives several
 * eased factors from it and applies them through graphicsLayer blocks to the top bar, artwork,
 * title block, seek bar and two button rows. Playback values arrive as parameters. Actions go out
 * through the callbacks or straight to the player connection taken from LocalPlayerConnection.
 * GlassPlayerButton is the round glass button behind most controls, and PlayerLikeButton feeds it
 * a liked flag read from the database for the current media id. In listen-together guest mode,
 * seeking, skipping, repeat and shuffle are disabled, and the main button toggles mute instead.
 */
package com.obdenix.music.ui.player

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.Crossfade
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.background
import androidx.compose.foundation.basicMarquee
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Slider
import androidx.compose.material3.SliderState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.TransformOrigin
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.util.lerp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.media3.common.Player
import coil3.compose.AsyncImage
import com.kyant.backdrop.backdrops.layerBackdrop
import com.kyant.backdrop.backdrops.rememberLayerBackdrop
import com.obdenix.music.LocalDatabase
import com.obdenix.music.LocalPlayerConnection
import com.obdenix.music.LocalNavController
import com.obdenix.music.R
import com.obdenix.music.constants.PlayerBackgroundStyle
import com.obdenix.music.extensions.toggleRepeatMode
import com.obdenix.music.models.MediaMetadata
import com.obdenix.music.playback.CastConnectionHandler
import com.obdenix.music.ui.component.BottomSheetState
import com.obdenix.music.ui.component.LocalBottomSheetPageState
import com.obdenix.music.ui.component.LocalMenuState
import com.obdenix.music.ui.component.PlayerSliderTrack
import com.obdenix.music.ui.component.VoxaButton
import com.obdenix.music.ui.component.cicadaPressable
import com.obdenix.music.ui.liquid.LiquidGlassChrome
import com.obdenix.music.ui.liquid.LiquidGlassSurface
import com.obdenix.music.ui.liquid.LocalLiquidState
import com.obdenix.music.ui.liquid.LocalGlassBackdrop
import com.obdenix.music.ui.menu.PlayerMenu
import com.obdenix.music.ui.theme.GlassColors
import com.obdenix.music.ui.theme.LocalGlassMode
import com.obdenix.music.ui.theme.PlayerSliderColors
import com.obdenix.music.ui.theme.rememberCicadaHaptics
import com.obdenix.music.ui.theme.GlassHalo
import com.obdenix.music.ui.utils.ShowMediaInfo
import com.obdenix.music.ui.utils.resize
import com.obdenix.music.utils.joinToArtistString
import com.obdenix.music.utils.makeTimeString
import kotlin.math.exp
import kotlin.math.sin

// ===== New extended-player design (dark glass, gold accent) =====
private val PWhite = Color.White
/**
 * Dimmed whites: the 70% one is for the artist line, and the 40% one is for the status label, time
 * labels and placeholder icon.
 */
private val PWhite70 = Color.White.copy(alpha = 0.70f)
private val PWhite40 = Color.White.copy(alpha = 0.40f)

/**
 * While the user drags, sliderPosition is non-null and replaces the player position in both the
 * slider and the elapsed label; otherwise positionState is shown. castHandler is only consulted
 * when isCasting is true. The safe calls mean a null handler makes play/pause do nothing while
 * casting.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun NewExtendedPlayer(
    state: BottomSheetState,
    mediaMetadata: MediaMetadata?,
    positionState: MutableLongState,
    durationState: MutableLongState,
    sliderPosition: Long?,
    onSliderChange: (Long) -> Unit,
    onSliderFinished: () -> Unit,
    playbackState: Int,
    effectiveIsPlaying: Boolean,
    isCasting: Boolean,
    castHandler: CastConnectionHandler?,
    isListenTogetherGuest: Boolean,
    canSkipPrevious: Boolean,
    canSkipNext: Boolean,
    isMuted: Boolean,
    showInlineLyrics: Boolean,
    onToggleLyrics: () -> Unit,
    onCollapse: () -> Unit,
    onOpenQueue: () -> Unit,
) {
    // Without a player connection nothing is drawn at all; PlayerLikeButton repeats the same check
    // for itself.
    val playerConnection = LocalPlayerConnection.current ?: return
    val liquidState = LocalLiquidState.current
    val menuState = LocalMenuState.current
    val bottomSheetPageState = LocalBottomSheetPageState.current
    val navController = LocalNavController.current
    // Both flows are collected with lifecycle awareness and drive only the icons, active states
    // and toggle targets of the repeat and shuffle buttons.
    val repeatMode by playerConnection.repeatMode.collectAsStateWithLifecycle()
    val shuffleModeEnabled by playerConnection.shuffleModeEnabled.collectAsStateWithLifecycle()

    // Clamping keeps every lerp and easing below inside its intended range; collapse is 0 when the
    // sheet is fully open and 1 when it is closed.
    val progress = state.progress.coerceIn(0f, 1f)
    val collapse = 1f - progress

    // Cubic ease-out, 1 - (1 - t)^3, front-loads the motion: t = 0.5 already gives 0.875.
    fun easeOutCubic(t: Float) = 1f - (1f - t).let { it * it * it }

    // Staggered curves so each layer fades in at its own point of the expansion.
    val uiAlpha = easeOutCubic(((progress - 0.30f) / 0.60f).coerceIn(0f, 1f))
    // uiAlpha runs from progress 0.30 to 0.90, and controls and chrome start at 0.52 and 0.60,
    // both finishing at 1.0. At progress 0.76, controlsAlpha = ease(0.5) = 0.875 while chromeAlpha
    // = ease(0.4) = 0.784, so the top bar settles last.
    val controlsAlpha = easeOutCubic(((progress - 0.52f) / 0.48f).coerceIn(0f, 1f))
    val chromeAlpha = easeOutCubic(((progress - 0.60f) / 0.40f).coerceIn(0f, 1f))

    // Reading the state's value during composition subscribes this composable to position updates.
    // Negative durations are clamped to 0 for the range and the label.
    val position = positionState.longValue
    val duration = durationState.longValue.coerceAtLeast(0L)
    // The backdrop is attached to the tinted layer below and handed to descendants through
    // LocalGlassBackdrop, so the glass buttons and chrome all share this one source.
    val backdropSource = rememberLayerBackdrop()
    // Quartic in collapse, so fade stays near 1 for most of the drag: progress 0.5 gives 1 - 0.5^4
    // = 0.9375, and it falls to 0 only close to fully collapsed.
    val fade = 1f - collapse * collapse * collapse * collapse

    // Everything inside, including GlassPlayerButton instances, reads LocalGlassBackdrop from this
    // provider.
    CompositionLocalProvider(LocalGlassBackdrop provides backdropSource) {
        Box(Modifier.fillMaxSize()) {
            // backdrop layer source, tinted dark
            Box(Modifier.matchParentSize().layerBackdrop(backdropSource)) {
                // The same near-opaque dark tint is also painted behind the artwork, so the art
                // box matches the sheet background while the image loads.
                Box(
                    Modifier.fillMaxSize().background(Color(0xFF0B0B0E).copy(alpha = 0.93f)),
                )
            }
            // === Player content ===
            BoxWithConstraints(
                Modifier
                    .fillMaxSize()
                    .windowInsetsPadding(WindowInsets.systemBars.only(WindowInsetsSides.Top + WindowInsetsSides.Horizontal)),
            ) {
                // The art fits both axes with a floor of 180dp. On a 400x800dp area, min(304, 336)
                // = 304dp. On 300x400dp, min(228, 168) = 168 is raised to 180dp.
                val artSize = minOf(maxWidth * 0.76f, maxHeight * 0.42f).coerceAtLeast(180.dp)
                // Corner radius grows from 16dp to 26dp as fade goes from 0 to 1.
                val artCorner = lerp(16f, 26f, fade).dp
                // The outer insets padding covers only the top and sides, so the bottom system-bar
                // inset is applied here as padding on the column, plus 8dp.
                val navPadding = WindowInsets.systemBars.only(WindowInsetsSides.Bottom).asPaddingValues().calculateBottomPadding()

                Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                    // The column is capped at 540dp wide and centered by the surrounding Box, so
                    // wide screens keep a phone-width layout.
                    Column(
                        Modifier
                            .widthIn(max = 540.dp)
                            .fillMaxSize()
                            .padding(bottom = navPadding + 8.dp)
                            .graphicsLayer {
                                // The content is squashed more vertically than horizontally around
                                // its bottom-center, so at fade 0 it sits at 95% x 60% and appears
                                // to grow upward as the sheet opens.
                                scaleX = lerp(0.95f, 1f, fade)
                                scaleY = lerp(0.60f, 1f, fade)
                                transformOrigin = TransformOrigin(0.5f, 1f)
                            },
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        // top chrome
                        Row(
                            Modifier
                                .fillMaxWidth()
                                .padding(horizontal = 16.dp, vertical = 8.dp)
                                .graphicsLayer {
                                    // translationY is in pixels: the bar starts 14px lower and
                                    // rises as chromeAlpha reaches 1.
                                    alpha = chromeAlpha
                                    translationY = (1f - chromeAlpha) * 14f
                                },
                            verticalAlignment = Alignment.CenterVertically,
                            horizontalArrangement = Arrangement.Start,
                        ) {
                            GlassPlayerButton(icon = R.drawable.expand_more, contentDescription = null, onClick = onCollapse, size = 40.dp)
                            // The weighted spacer pushes the like, queue and trailing buttons to
                            // the end of the row.
                            Spacer(Modifier.weight(1f))
                            // PlayerLikeButton emits nothing when there is no media id, so the
                            // queue button then follows the spacer directly.
                            PlayerLikeButton(mediaMetadata = mediaMetadata, size = 40.dp)
                            Spacer(Modifier.width(10.dp))
                            GlassPlayerButton(icon = R.drawable.queue_music, contentDescription = stringResource(R.string.queue),
                                onClick = onOpenQueue, size = 40.dp, active = true)
                            Spacer(Modifier.width(8.dp))
                            VoxaButton()
                        }

                        // This 0.9 weight and the weight-1 spacer at the bottom split the leftover
                        // height, placing the art block slightly above the middle of the free
                        // space.
                        Spacer(Modifier.weight(0.9f))
                        // hero art - dissolves while the inline lyrics are shown
                        val artTarget = if (showInlineLyrics) 0f else 1f
                        // artDissolve animates between 0 and 1 over 420ms. The halo and the
                        // artwork both use it for alpha, and the artwork also uses it for shrink
                        // and lift.
                        val artDissolve by animateFloatAsState(artTarget, tween(420, easing = FastOutSlowInEasing), label = "artDissolve")
                        Box(Modifier.size(artSize), contentAlignment = Alignment.Center) {
                            // The halo exists only in glass mode and grows from 16% to full scale
                            // with fade, like the artwork.
                            if (LocalGlassMode.current.value) {
                                // The halo is drawn 1.4 times the art size around a spacer of the
                                // art's size.
                                GlassHalo(color = GlassColors.Gold, modifier = Modifier.size(artSize * 1.4f).graphicsLayer {
                                    val sc = lerp(0.16f, 1f, fade)
                                    scaleX = sc; scaleY = sc; alpha = artDissolve
                                }) { Spacer(Modifier.size(artSize)) }
                            }
                            Box(
                                Modifier
                                    .size(artSize)
                                    .graphicsLayer {
                                        // squeeze is 0 when fully open, so the overshoot term
                                        // below vanishes there.
                                        val squeeze = (1f - fade).coerceIn(0f, 1f)
                                        // This is a damped sine that makes the art briefly
                                        // overscale near the end of expansion. At squeeze 0.13:
                                        // e^-0.78 ≈ 0.458, sin(1.56) ≈ 1, and × 0.04 gives ≈
                                        // 0.018, so about 1.8% larger.
                                        val overshoot = exp(-6f * squeeze) * sin(squeeze * 12f) * 0.04f
                                        // Three factors combine: sheet growth from 16%, shrink to
                                        // 72% while lyrics show, and the overshoot. At fade 0.87
                                        // with art visible: 0.891 × 1 × 1.018 ≈ 0.907.
                                        val s = lerp(0.16f, 1f, fade) * lerp(0.72f, 1f, artDissolve) * (1f + overshoot)
                                        scaleX = s
                                        scaleY = s
                                        alpha = artDissolve
                                        // As fade drops, the art shifts left by up to 28% of its
                                        // width and down by 30% of its height. Separately, it
                                        // lifts up to 26px while dissolving toward the lyrics.
                                        translationX = -size.width * 0.28f * (1f - fade)
                                        translationY = size.height * 0.30f * (1f - fade) - (1f - artDissolve) * 26f
                                    },
                            ) {
                                // The clip and dark fill sit under both the glass chrome and the
                                // image, so the rounded shape shows even before an image loads.
                                Box(
                                    Modifier
                                        .size(artSize)
                                        .clip(RoundedCornerShape(artCorner))
                                        .background(Color(0xFF0B0B0E).copy(alpha = 0.93f)),
                                ) {
                                    LiquidGlassChrome(shape = RoundedCornerShape(artCorner), alpha = 0.95f)
                                    // The key is the thumbnail URL. orEmpty turns missing metadata
                                    // or a missing URL into an empty string, which fails
                                    // isNotBlank and shows the music-note placeholder. Track
                                    // changes crossfade over 450ms, and the URL passes through
                                    // resize(600, 600) before loading.
                                    Crossfade(
                                        targetState = mediaMetadata?.thumbnailUrl.orEmpty(),
                                        animationSpec = tween(450, easing = FastOutSlowInEasing),
                                        label = "artwork",
                                    ) { url ->
                                        if (url.isNotBlank()) AsyncImage(model = url.resize(600, 600), contentDescription = null,
                                            modifier = Modifier.fillMaxSize().clip(RoundedCornerShape(artCorner)),
                                            contentScale = ContentScale.Crop)
                                        else Box(
                                            Modifier
                                                .fillMaxSize()
                                                .background(Color.Black.copy(alpha = 0.3f)),
                                            contentAlignment = Alignment.TopStart,
                                        ) { Icon(painterResource(R.drawable.music_note), null,
                                            Modifier
                                                .size(72.dp)
                                                .align(Alignment.Center), tint = PWhite40) }
                                    }
                                }
                            }

                            // inline lyrics take the artwork's place
                            androidx.compose.animation.AnimatedVisibility(
                                visible = showInlineLyrics,
                                enter = fadeIn(tween(380)) +
                                    slideInVertically(tween(380)) { it / 4 },
                                exit = fadeOut(tween(260)) +
                                    slideOutVertically(tween(260)) { it / 4 },
                            ) {
                                // The lambda reads positionState each time it is invoked, so the
                                // lyrics get the current position without this screen recomposing
                                // to pass a new value.
                                InlineLyricsView(mediaMetadata, true) { positionState.longValue }
                            }
                        }

                        Spacer(Modifier.height(26.dp))

                        Column(
                            Modifier
                                .fillMaxWidth()
                                .graphicsLayer {
                                    // The title block fades with uiAlpha and rises from 34px
                                    // below.
                                    alpha = uiAlpha
                                    translationY = (1f - uiAlpha) * 34f
                                },
                            horizontalAlignment = Alignment.CenterHorizontally,
                        ) {
                            // The title is animated as a string key, falling back to the no-song
                            // text. Tapping it navigates to album/<id> and then collapses the
                            // sheet, and does nothing when there is no album id.
                            AnimatedContent(
                                targetState = mediaMetadata?.title ?: stringResource(R.string.no_song_playing),
                                transitionSpec = { fadeIn(tween(250)) togetherWith fadeOut(tween(200)) },
                                label = "title",
                            ) { title ->
                                Text(
                                    title,
                                    color = PWhite, textAlign = TextAlign.Center,
                                    overflow = TextOverflow.Ellipsis, maxLines = 1,
                                    style = MaterialTheme.typography.headlineSmall.copy(fontWeight = FontWeight.Bold),
                                    modifier = Modifier.basicMarquee(iterations = 1, initialDelayMillis = 3000, velocity = 30.dp)
                                        .clickable(onClick = { mediaMetadata?.album?.id?.let { albumId -> navController.navigate("album/$albumId"); onCollapse() } }),
                                )
                            }

                            // The artist line appears only if at least one artist has a non-blank
                            // name; an empty or all-blank list yields null and omits the line.
                            val grp = mediaMetadata?.artists?.takeIf { it.any { a -> a.name.isNotBlank() } }
                            grp?.let {
                                // Artist names are joined by joinToArtistString using " " and each
                                // artist's name.
                                Text(
                                    it.joinToArtistString(" ") { a -> a.name },
                                    color = PWhite70, textAlign = TextAlign.Center,
                                    overflow = TextOverflow.Ellipsis, maxLines = 1,
                                    style = MaterialTheme.typography.bodyLarge,
                                    modifier = Modifier.padding(top = 4.dp).basicMarquee(iterations = 1, initialDelayMillis = 3000, velocity = 30.dp)
                                )
                            }
                            Text(
                                when {
                                    // Casting takes precedence, so the label reads streaming even
                                    // while paused on the cast device.
                                    isCasting -> stringResource(R.string.streaming)
                                    effectiveIsPlaying -> stringResource(R.string.playing)
                                    else -> stringResource(R.string.paused)
                                },
                                color = PWhite40, maxLines = 1, style = MaterialTheme.typography.labelSmall,
                                modifier = Modifier.padding(top = 6.dp),
                            )
                        }

                        Spacer(Modifier.height(20.dp))

                        Column(
                            Modifier
                                .fillMaxWidth()
                                .padding(horizontal = 32.dp)
                                .graphicsLayer {
                                    alpha = uiAlpha
                                    translationY = (1f - uiAlpha) * 24f
                                },
                            horizontalAlignment = Alignment.CenterHorizontally,
                        ) {
                            // Slider colors use white on the APPLE_MUSIC style with the third flag
                            // set.
                            val sliderColors = PlayerSliderColors.getSliderColors(PWhite, PlayerBackgroundStyle.APPLE_MUSIC, true)
                            // The upper bound is at least 1, so a zero duration still gives a
                            // non-empty 0f..1f range. The remembered SliderState is rebuilt when
                            // the range changes, and its value is overwritten on every
                            // recomposition from the drag or playback position.
                            val sliderRange = 0f..duration.coerceAtLeast(1L).toFloat()
                            // onValueChange re-checks guest mode on top of enabled. The empty
                            // thumb lambda draws no thumb, and the whole track is drawn by
                            // PlayerSliderTrack.
                            Slider(
                                state = remember(sliderRange) { SliderState(0f, 0, sliderRange) }
                                    .also { it.value = sliderPosition?.toFloat() ?: position.toFloat() },
                                onValueChange = { if (!isListenTogetherGuest) onSliderChange(it.toLong()) },
                                modifier = Modifier.fillMaxWidth().height(24.dp),
                                enabled = !isListenTogetherGuest,
                                onValueChangeFinished = onSliderFinished,
                                thumb = {},
                                track = { sliderState -> PlayerSliderTrack(sliderState = sliderState, colors = sliderColors) },
                            )
                            Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
                                // The elapsed label follows the drag while sliderPosition is set,
                                // matching the slider.
                                Text(makeTimeString(sliderPosition ?: position), color = PWhite40, style = MaterialTheme.typography.labelSmall)
                                Text(makeTimeString(duration), color = PWhite40, style = MaterialTheme.typography.labelSmall)
                            }
                        }

                        Spacer(Modifier.height(16.dp))

                        // Transport controls fade with controlsAlpha and rise from 30px below.
                        Row(Modifier.graphicsLayer { alpha = controlsAlpha; translationY = (1f - controlsAlpha) * 30f }, horizontalArrangement = Arrangement.spacedBy(30.dp), verticalAlignment = Alignment.CenterVertically) {
                            // Previous is enabled only when the player allows it and the user is
                            // not a guest; skip next follows the same rule.
                            GlassPlayerButton(icon = R.drawable.skip_previous, contentDescription = null, onClick = { playerConnection.seekToPrevious() }, size = 58.dp, enabled = canSkipPrevious && !isListenTogetherGuest)
                            GlassPlayerButton(
                                icon = when {
                                    // Icon priority is guest volume state, then replay at end of
                                    // playback, then pause or play. The content description
                                    // depends only on effectiveIsPlaying.
                                    isListenTogetherGuest -> if (isMuted) R.drawable.volume_off else R.drawable.volume_up
                                    playbackState == Player.STATE_ENDED -> R.drawable.replay
                                    effectiveIsPlaying -> R.drawable.pause
                                    else -> R.drawable.play
                                },
                                contentDescription = stringResource(if (effectiveIsPlaying) R.string.pause else R.string.play),
                                onClick = {
                                    when {
                                        // Click priority matches the icon, except that casting is
                                        // checked before the ended state. After playback ends
                                        // locally, the button seeks to item 0 at 0ms and sets
                                        // playWhenReady so playback restarts.
                                        isListenTogetherGuest -> playerConnection.toggleMute()
                                        isCasting -> { if (effectiveIsPlaying) castHandler?.pause() else castHandler?.play() }
                                        playbackState == Player.STATE_ENDED -> { playerConnection.player.seekTo(0, 0L); playerConnection.player.playWhenReady = true }
                                        else -> playerConnection.togglePlayPause()
                                    }
                                },
                                size = 86.dp, iconScale = .44f,
                            )
                            GlassPlayerButton(icon = R.drawable.skip_next, contentDescription = null, onClick = { playerConnection.seekToNext() }, size = 58.dp, enabled = canSkipNext && !isListenTogetherGuest)
                        }

                        Spacer(Modifier.height(10.dp))

                        Row(Modifier.graphicsLayer { alpha = controlsAlpha; translationY = (1f - controlsAlpha) * 20f }, horizontalArrangement = Arrangement.spacedBy(20.dp), verticalAlignment = Alignment.CenterVertically) {
                            GlassPlayerButton(icon = R.drawable.lyrics, contentDescription = stringResource(R.string.lyrics), onClick = onToggleLyrics, size = 44.dp, active = showInlineLyrics)
                            // Mode 1 shows repeat-one and 2 shows repeat-all, matching Media3's
                            // ONE and ALL constants. The button is active for any mode other than
                            // off.
                            GlassPlayerButton(icon = when (repeatMode) { 1 -> R.drawable.repeat_one_on; 2 -> R.drawable.repeat_on; else -> R.drawable.repeat },
                                contentDescription = null,
                                onClick = { if (!isListenTogetherGuest) playerConnection.player.toggleRepeatMode() }, size = 44.dp, active = repeatMode != Player.REPEAT_MODE_OFF, enabled = !isListenTogetherGuest)
                            // Shuffle writes the inverse of the collected value to the player, and
                            // the flow then updates the icon state.
                            GlassPlayerButton(icon = R.drawable.shuffle, contentDescription = stringResource(R.string.shuffle), onClick = { if (!isListenTogetherGuest) playerConnection.player.shuffleModeEnabled = !shuffleModeEnabled }, size = 44.dp, active = shuffleModeEnabled, enabled = !isListenTogetherGuest)
                            GlassPlayerButton(
                                icon = R.drawable.more_vert,
                                contentDescription = null,
                                onClick = {
                                    menuState.show {
                                        // PlayerMenu receives the metadata, the sheet state, true,
                                        // an action that opens ShowMediaInfo in the bottom sheet
                                        // page for the current id (nothing without an id) and the
                                        // menu's dismiss.
                                        PlayerMenu(
                                            mediaMetadata,
                                            state,
                                            true,
                                            { mediaMetadata?.id?.let { id -> bottomSheetPageState.show { ShowMediaInfo(id) } } },
                                            menuState::dismiss,
                                        )
                                    }
                                },
                                size = 44.dp,
                                active = true,
                            )
                        }

                        // Weight 1 here against 0.9 above, plus a fixed 6dp, keeps the controls
                        // off the bottom edge.
                        Spacer(Modifier.weight(1f))
                        Spacer(Modifier.height(6.dp))
                    }
                }
            }
        }
    }
}

/**
 * Renders a circular glass button. The surface gets 0.45 when active and 0.3 otherwise, with
 * black, and the icon is dimmed to 30% white when disabled. The icon is size × iconScale, so the
 * 86dp play button with 0.44 gets a 37.84dp icon.
 */
@Composable
fun GlassPlayerButton(icon: Int, contentDescription: String?, onClick: () -> Unit, modifier: Modifier = Modifier, size: Dp = 40.dp, iconScale: Float = .46f, active: Boolean = false, enabled: Boolean = true) {
    // The haptics are handed to cicadaPressable along with the press scale of 0.94.
    val haptics = rememberCicadaHaptics()
    // Remembered so the press effect and clickable keep observing the same source across
    // recompositions.
    val interactionSource = remember { MutableInteractionSource() }
    // A radius of half the side turns the square size into a full circle.
    val shape = RoundedCornerShape(size / 2)
    // The press effect and the click share one interaction source; the click carries no indication.
    LiquidGlassSurface(
        modifier
            .size(size)
            .cicadaPressable(interactionSource, haptics, pressScale = 0.94f)
            .clickable(interactionSource = interactionSource, indication = null, enabled = enabled, onClick = onClick),
        shape,
        if (active) 0.45f else 0.3f,
        Color.Black,
    ) {
        // Icon tint is the only visual signal for enabled; the surface looks the same either way.
        Icon(painterResource(icon), contentDescription, Modifier.size(size * iconScale),
            tint = if (enabled) PWhite else PWhite.copy(alpha = 0.30f))
    }
}

// Like button: binds to the player connection and shows filled / outlined heart.
@Composable
private fun PlayerLikeButton(
    mediaMetadata: MediaMetadata?,
    size: Dp = 44.dp,
) {
    // Nothing is drawn without a connection or media id. Until the database flow emits, song is
    // null, so the heart shows outlined. Episodes count as liked when inLibrary is set, and other
    // songs use the liked flag. The click calls toggleLike on the connection's service rather than
    // passing mediaId.
    val database = LocalDatabase.current
    val playerConnection = LocalPlayerConnection.current ?: return
    val mediaId = mediaMetadata?.id ?: return
    val songState = database.song(mediaId).collectAsStateWithLifecycle(initialValue = null)
    val song = songState.value
    val isEpisode = song?.song?.isEpisode == true
    val isLiked = if (isEpisode) song?.song?.inLibrary != null else song?.song?.liked == true
    val iconRes = if (isLiked) R.drawable.favorite else R.drawable.favorite_border
    GlassPlayerButton(
        icon = iconRes,
        contentDescription = stringResource(R.string.like),
        onClick = { playerConnection.service.toggleLike() },
        size = size,
        active = isLiked,
    )
}
