/*
 * Draws a full-screen player dressed as an old desktop paint-program window, reading playback
 * flows from the player connection in the composition local and sending commands back to its
 * player. PixelExpandedPlayer collects that state and turns the caller's position and duration
 * states into a 0..1 progress fraction. It then hands plain values and callbacks down to four
 * private panels: a title bar, a toolbox column of transport buttons, a canvas viewport with art,
 * label and segmented seek bar, and a bottom palette with a volume track. Seeks travel upward as a
 * percentage 0..100 and become milliseconds only in PixelExpandedPlayer, while volume travels
 * upward as a 0..1 fraction. Shuffle and volume are mirrored in remembered local state that each
 * tap writes together with the player.
 */
package com.obdenix.music.ui.player

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.media3.common.Player
import coil3.compose.AsyncImage
import com.obdenix.music.LocalPlayerConnection
import com.obdenix.music.R
import com.obdenix.music.extensions.toggleRepeatMode
import com.obdenix.music.models.MediaMetadata
import com.obdenix.music.ui.theme.PixelAgent
import com.obdenix.music.ui.theme.PixelColors
import com.obdenix.music.ui.theme.pixelArtDithered
import com.obdenix.music.ui.theme.win95Raised
import com.obdenix.music.ui.theme.win95Sunken
import com.obdenix.music.utils.joinToArtistString
import com.obdenix.music.utils.makeTimeString
import kotlin.math.roundToInt

/**
 * Number of blocks in the seek bar, so each block stands for 5% of the track;
 * SeekablePixelProgressBar rounds the progress percentage to a whole count of these.
 */
private const val PROGRESS_BAR_SEGMENTS = 20

/**
 * Win95-chrome pixel player — styled like Microsoft Paint.
 *
 *   - Win95 title bar with icon and minimize/close buttons
 *   - Toolbox panel (left): repeat, prev, play/pause, next, shuffle, image agent
 *   - Canvas viewport (center): checkerboard background, dithered album art, title/artist label, seekable progress bar
 *   - Color palette panel (bottom): color swatches, volume slider, image agent, time
 */
@Composable
fun PixelExpandedPlayer(
    mediaMetadata: MediaMetadata?,
    positionState: MutableLongState,
    durationState: MutableLongState,
    onSeek: (Long) -> Unit,
) {
    // Without a provided connection the composable returns before laying out anything, so the
    // screen stays empty rather than failing.
    val playerConnection = LocalPlayerConnection.current ?: return
    // Each flow is collected with collectAsStateWithLifecycle, so these values drive recomposition
    // only while the lifecycle is at least STARTED, which is the default minimum state.
    val isPlaying by playerConnection.isPlaying.collectAsStateWithLifecycle()
    val playbackState by playerConnection.playbackState.collectAsStateWithLifecycle()
    val repeatMode by playerConnection.repeatMode.collectAsStateWithLifecycle()
    val canSkipPrevious by playerConnection.canSkipPrevious.collectAsStateWithLifecycle()
    val canSkipNext by playerConnection.canSkipNext.collectAsStateWithLifecycle()
    // Shuffle is read from the player once, when this state is first remembered; after that only
    // onToggleShuffle changes it, writing the player and this value together so the button tint
    // follows the tap at once.
    var isShuffled by remember {
        mutableStateOf(playerConnection.player.shuffleModeEnabled)
    }
    // Volume follows the same pattern: it is seeded from player.volume (0..1 in Media3) and then
    // updated by onVolumeChange alongside the player.
    var volume by remember {
        mutableStateOf(playerConnection.player.volume)
    }

    // Reading longValue here subscribes the whole player composable to every position update, so
    // all panels get fresh position and duration values as playback advances.
    val position = positionState.longValue
    val duration = durationState.longValue
    // The guard avoids dividing by zero, and any non-positive duration yields 0; for example
    // 45_000 ms of 180_000 ms gives 0.25.
    val progress = if (duration > 0) (position.toFloat() / duration.toFloat()) else 0f

    // Title bar and palette take their natural heights and the weighted middle row takes the rest.
    // The seek lambda given to the canvas turns a percentage into milliseconds, e.g. 25% of
    // 200_000 ms is 50_000 ms, and drops the seek entirely while duration is not positive.
    Column(
        modifier =
            Modifier
                .fillMaxSize()
                .background(PixelColors.White),
    ) {
        // ── Win95 title bar stripe ─
        PaintTitleBar(
            title = mediaMetadata?.title ?: "Now Playing",
            isPlaying = isPlaying,
            onTogglePlayPause = playerConnection::togglePlayPause,
        )

        // ── Main content: Toolbox + Canvas ─
        Row(
            modifier =
                Modifier
                    .weight(1f)
                    .fillMaxWidth(),
        ) {
            // Toolbox panel (left ~56dp wide, single column like Paint's toolbox)
            PaintToolbox(
                repeatMode = repeatMode,
                isPlaying = isPlaying,
                playbackState = playbackState,
                canSkipPrevious = canSkipPrevious,
                canSkipNext = canSkipNext,
                isShuffled = isShuffled,
                onToggleRepeat = { playerConnection.player.toggleRepeatMode() },
                onPrevious = playerConnection::seekToPrevious,
                onTogglePlayPause = {
                    if (playbackState == Player.STATE_ENDED) {
                        // When the queue has ended, a play tap rewinds to media item 0 at 0 ms and
                        // sets playWhenReady so playback starts again, instead of going through
                        // togglePlayPause; the title bar button is wired straight to
                        // togglePlayPause and has no such branch.
                        playerConnection.player.seekTo(0, 0)
                        playerConnection.player.playWhenReady = true
                    } else {
                        playerConnection.togglePlayPause()
                    }
                },
                onNext = playerConnection::seekToNext,
                onToggleShuffle = {
                    val newShuffled = !isShuffled
                    playerConnection.player.shuffleModeEnabled = newShuffled
                    isShuffled = newShuffled
                },
            )

            // Canvas viewport — album art over a checkerboard, title label, seekable progress
            PaintCanvas(
                metadata = mediaMetadata,
                progress = progress,
                position = position,
                duration = duration,
                onSeek = { pct -> if (duration > 0L) onSeek((pct / 100f * duration).toLong()) },
                modifier = Modifier.weight(1f),
            )
        }

        // ── Color palette / bottom panel ─
        PaintColorPalette(
            volume = volume,
            onVolumeChange = {
                playerConnection.player.volume = it
                volume = it
            },
            position = position,
            duration = duration,
        )
    }
}

// ══════════════════════════════════════════════════════════════════════
//  Win95 Title Bar — Paint style with custom icon
// ══════════════════════════════════════════════════════════════════════

@Composable
private fun PaintTitleBar(
    title: String,
    isPlaying: Boolean,
    onTogglePlayPause: () -> Unit,
) {
    // A blue caption row: a small sunken icon box, a fixed caption that takes all leftover width
    // through its weight, then two 16dp raised buttons at the right end.
    Row(
        modifier =
            Modifier
                .fillMaxWidth()
                .background(PixelColors.XpBlue)
                .padding(horizontal = 4.dp, vertical = 3.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        // Paint icon
        Box(
            modifier =
                Modifier
                    .size(16.dp)
                    .background(PixelColors.Win95Grey)
                    .win95Sunken(1.dp),
            contentAlignment = Alignment.Center,
        ) {
            // A null contentDescription marks the icon as decorative, so accessibility services
            // skip it; the same holds for every Icon in this screen.
            Icon(
                painter = painterResource(R.drawable.winxp_play),
                contentDescription = null,
                modifier = Modifier.size(10.dp),
                tint = PixelColors.Black,
            )
        }

        Spacer(modifier = Modifier.width(4.dp))

        // Title text — fixed window caption
        Text(
            text = "untitled - Cicada Paint",
            modifier = Modifier.weight(1f),
            color = PixelColors.White,
            fontSize = 11.sp,
            fontWeight = FontWeight.Bold,
            fontFamily = FontFamily.Default,
        )

        // Minimize button
        Box(
            modifier =
                Modifier
                    .size(16.dp)
                    .background(PixelColors.Win95Grey)
                    .win95Raised(1.dp)
                    .clickable { },
            contentAlignment = Alignment.Center,
        ) {
            // A thin black bar inside the button serves as the minimize glyph.
            Box(
                modifier =
                    Modifier
                        .width(8.dp)
                        .height(1.5.dp)
                        .background(PixelColors.Black),
            )
        }

        Spacer(modifier = Modifier.width(2.dp))

        // Close button (toggles playback)
        Box(
            modifier =
                Modifier
                    .size(16.dp)
                    .background(PixelColors.Win95Grey)
                    .win95Raised(1.dp)
                    .clickable { onTogglePlayPause() },
            contentAlignment = Alignment.Center,
        ) {
            Text(
                text = "X",
                color = PixelColors.Black,
                fontSize = 9.sp,
                fontWeight = FontWeight.Bold,
            )
        }
    }
}

// ══════════════════════════════════════════════════════════════════════
//  Paint Toolbox — narrow vertical panel with tool buttons
// ══════════════════════════════════════════════════════════════════════

@Composable
private fun PaintToolbox(
    repeatMode: Int,
    isPlaying: Boolean,
    playbackState: Int,
    canSkipPrevious: Boolean,
    canSkipNext: Boolean,
    isShuffled: Boolean,
    onToggleRepeat: () -> Unit,
    onPrevious: () -> Unit,
    onTogglePlayPause: () -> Unit,
    onNext: () -> Unit,
    onToggleShuffle: () -> Unit,
) {
    // A 56dp column as tall as the middle row, with 6dp between children. The repeat icon switches
    // to the repeat-one drawable only for REPEAT_MODE_ONE and is drawn active for ONE or ALL. The
    // previous and next buttons are drawn active from the canSkip flags; active only changes the
    // tint, so the buttons stay clickable either way.
    Column(
        modifier =
            Modifier
                .width(56.dp)
                .fillMaxHeight()
                .background(PixelColors.Win95Grey)
                .win95Raised(2.dp)
                .padding(horizontal = 4.dp, vertical = 8.dp),
        verticalArrangement = Arrangement.spacedBy(6.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Paint toolbox header
        Text(
            text = "Tools",
            color = PixelColors.Black,
            fontSize = 8.sp,
            fontWeight = FontWeight.Bold,
            fontFamily = FontFamily.Default,
        )

        // 3D line separator
        Box(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .height(1.dp)
                    .background(PixelColors.DarkGrey),
        )

        // Repeat
        PaintToolButton(
            iconRes = if (repeatMode == Player.REPEAT_MODE_ONE) R.drawable.winxp_repeat_one else R.drawable.winxp_repeat,
            active = repeatMode != Player.REPEAT_MODE_OFF,
            label = "Rpt",
            onClick = onToggleRepeat,
            size = 40.dp,
        )

        // Previous
        PaintToolButton(
            iconRes = R.drawable.winxp_skip_prev,
            active = canSkipPrevious,
            label = "Prev",
            onClick = onPrevious,
        )

        // Play/Pause — large active button (in sunken Win95 border, Paint style)
        Box(
            modifier =
                Modifier
                    .size(44.dp)
                    .background(PixelColors.Win95Grey)
                    .win95Sunken(2.dp)
                    .clickable(onClick = onTogglePlayPause),
            contentAlignment = Alignment.Center,
        ) {
            // The icon swaps between pause and play drawables on isPlaying and sits at 28dp inside
            // the 44dp sunken box, which sets this button apart from the raised ones.
            Icon(
                painter = painterResource(if (isPlaying) R.drawable.winxp_pause else R.drawable.winxp_play),
                contentDescription = null,
                modifier = Modifier.size(28.dp),
                tint = PixelColors.Black,
            )
        }

        // The caption names the action a tap performs, so it reads "Pause" while playing and
        // "Play" otherwise.
        Text(
            text = if (isPlaying) "Pause" else "Play",
            color = PixelColors.Black,
            fontSize = 7.sp,
            fontFamily = FontFamily.Default,
        )

        // Next
        PaintToolButton(
            iconRes = R.drawable.winxp_skip_next,
            active = canSkipNext,
            label = "Next",
            onClick = onNext,
        )

        // 3D line separator
        Box(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .height(1.dp)
                    .background(PixelColors.DarkGrey),
        )

        // Shuffle
        PaintToolButton(
            iconRes = R.drawable.winxp_shuffle,
            active = isShuffled,
            label = "Shuf",
            onClick = onToggleShuffle,
        )

        // The weighted spacer takes up the leftover height, which pushes the agent below it to the
        // bottom of the toolbox.
        Spacer(modifier = Modifier.weight(1f))

        // Image agent at bottom of toolbox
        val agentSeed = remember { System.currentTimeMillis() / 10000 }
        // The seed is remembered once when the toolbox enters composition; milliseconds divided by
        // 10000 change only every 10 seconds, so it stays fixed across recompositions and differs
        // between separate openings of the screen.
        PixelAgent(
            seed = agentSeed.toInt(),
            size = 18.dp,
        )
    }
}

/**
 * A raised square button of the given size with its icon at 55% of that size (36dp gives 19.8dp,
 * the 40dp repeat button 22dp) and a one-line caption underneath.
 */
@Composable
private fun PaintToolButton(
    iconRes: Int,
    active: Boolean,
    label: String,
    onClick: () -> Unit,
    size: Dp = 36.dp,
) {
    Column(
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Box(
            modifier =
                Modifier
                    .size(size)
                    .background(PixelColors.Win95Grey)
                    .win95Raised(2.dp)
                    .clickable(onClick = onClick),
            contentAlignment = Alignment.Center,
        ) {
            // The active flag only picks the tint, black when active and dark grey otherwise;
            // clicks pass to onClick either way.
            Icon(
                painter = painterResource(iconRes),
                contentDescription = null,
                modifier = Modifier.size(size * 0.55f),
                tint = if (active) PixelColors.Black else PixelColors.DarkGrey,
            )
        }
        // maxLines = 1 keeps the short captions from wrapping inside the narrow toolbox column.
        Text(
            text = label,
            color = PixelColors.Black,
            fontSize = 7.sp,
            fontFamily = FontFamily.Default,
            maxLines = 1,
        )
    }
}

// ══════════════════════════════════════════════════════════════════════
//  Canvas Viewport — white drawing area with checkerboard & album art
// ══════════════════════════════════════════════════════════════════════

@Composable
private fun PaintCanvas(
    metadata: MediaMetadata?,
    progress: Float,
    position: Long,
    duration: Long,
    onSeek: (Float) -> Unit,
    modifier: Modifier = Modifier,
) {
    // An outer grey box holds an inner white sunken area inset by 8dp. Inside that area the
    // checkerboard, then the art, then the bottom label column are stacked in order, so each later
    // child draws over the ones before it.
    Box(
        modifier =
            modifier
                .fillMaxSize()
                .background(PixelColors.Win95Grey),
        contentAlignment = Alignment.TopStart,
    ) {
        Box(
            modifier =
                Modifier
                    .fillMaxSize()
                    .padding(8.dp)
                    .background(PixelColors.White)
                    .win95Sunken(2.dp),
            contentAlignment = Alignment.TopStart,
        ) {
            // Transparency checkerboard (like Paint)
            Canvas(modifier = Modifier.fillMaxSize()) {
                // Squares are 12dp converted to pixels, and the +1 covers a partial last column
                // and row; for example a 310px width with 30px squares gives 10 + 1 = 11 columns.
                val dotSize = 12.dp.toPx()
                val cols = (size.width / dotSize).toInt() + 1
                val rows = (size.height / dotSize).toInt() + 1
                for (row in 0 until rows) {
                    for (col in 0 until cols) {
                        // The parity of row + col alternates the two colors along both axes, and
                        // (0, 0) is even, so the top-left square is white.
                        val isEven = (row + col) % 2 == 0
                        drawRect(
                            color = if (isEven) Color.White else Color(0xFFD4D0C8),
                            topLeft = Offset(col * dotSize, row * dotSize),
                            size = Size(dotSize, dotSize),
                        )
                    }
                }
            }

            // Album art — pixel-art dithered
            val artUrl = metadata?.thumbnailUrl
            // isNullOrBlank skips loading for a null, empty or whitespace URL, which leaves the
            // bare checkerboard showing.
            if (!artUrl.isNullOrBlank()) {
                // ContentScale.Fit keeps the whole image inside the area, so any letterbox margins
                // show the checkerboard; pixelArtDithered is applied with an 8dp pixel size.
                AsyncImage(
                    model = artUrl,
                    contentDescription = null,
                    modifier =
                        Modifier
                            .fillMaxSize()
                            .pixelArtDithered(pixelSize = 8.dp),
                    contentScale = ContentScale.Fit,
                )
            }

            // Song title & artist — opaque Paint-style label at the bottom, above the progress bar.
            // Overlays the album art so it stays visible over any image.
            Column(
                modifier =
                    Modifier
                        .align(Alignment.BottomCenter)
                        .fillMaxWidth()
                        .background(PixelColors.Win95Grey)
                        .win95Raised(1.dp)
                        .padding(horizontal = 8.dp, vertical = 6.dp),
            ) {
                // With null metadata the label shows only the progress bar and the time row.
                if (metadata != null) {
                    Text(
                        text = metadata.title,
                        modifier = Modifier.fillMaxWidth(),
                        color = PixelColors.Black,
                        fontSize = 11.sp,
                        fontWeight = FontWeight.Bold,
                        fontFamily = FontFamily.Default,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                    )
                    val artists = metadata.artists
                    // The artist line appears only when at least one artist has a non-blank name;
                    // the names are joined by joinToArtistString with " & " as the separator
                    // argument.
                    if (artists.any { it.name.isNotBlank() }) {
                        Text(
                            text = artists.joinToArtistString(" & ") { it.name },
                            modifier = Modifier.fillMaxWidth(),
                            color = PixelColors.DarkGrey,
                            fontSize = 9.sp,
                            fontFamily = FontFamily.Default,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis,
                        )
                    }
                }

                Spacer(modifier = Modifier.height(4.dp))

                // Progress bar — Win95 style, seekable (like Paint's status bar)
                SeekablePixelProgressBar(
                    progress = progress * 100f,
                    fillColor = PixelColors.XpBlue,
                    onSeek = onSeek,
                )

                // Time labels — Win95 status bar style
                Row(
                    modifier =
                        Modifier
                            .fillMaxWidth()
                            .padding(top = 2.dp),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.Top,
                ) {
                    // Elapsed time on the left, formatted by makeTimeString from the same position
                    // value used for progress.
                    Text(
                        text = makeTimeString(position),
                        color = PixelColors.Black,
                        fontSize = 9.sp,
                        fontFamily = FontFamily.Default,
                    )

                    // Any non-positive duration shows the "--:--" placeholder instead of a
                    // formatted time.
                    Text(
                        text = if (duration > 0) makeTimeString(duration) else "--:--",
                        color = PixelColors.Black,
                        fontSize = 9.sp,
                        fontFamily = FontFamily.Default,
                    )
                }
            }
        }
    }
}

/**
 * Win95-style pixel progress bar — segmented blocks, seekable.
 */
@Composable
private fun SeekablePixelProgressBar(
    progress: Float,
    fillColor: Color,
    onSeek: (Float) -> Unit,
) {
    // Progress arrives as a percentage. For example 37.5 / 100 * 20 = 7.5, which roundToInt makes
    // 8; coerceIn keeps the count within 0..20 if progress runs past 100 or below 0.
    val filledSegments = (progress / 100f * PROGRESS_BAR_SEGMENTS).roundToInt().coerceIn(0, PROGRESS_BAR_SEGMENTS)
    // The pointerInput is keyed on onSeek, so a different callback instance restarts the gesture
    // handler and later gestures call the newest callback.
    val pointerInput =
        Modifier.pointerInput(onSeek) {
            // Each gesture reports a seek on first touch and again on every event while the
            // starting pointer stays pressed, so a tap jumps and a drag scrubs. The x position
            // over the node width becomes a clamped percentage, e.g. x = 150 on a 300px width
            // gives 50.
            awaitEachGesture {
                val down = awaitFirstDown()
                onSeek(((down.position.x / size.width.toFloat()) * 100).coerceIn(0f, 100f))
                do {
                    val event = awaitPointerEvent()
                    // Only the pointer that started the gesture is tracked, so other fingers are
                    // ignored; if it lifts or drops out of the event, the loop condition fails and
                    // the gesture ends.
                    val pointer = event.changes.firstOrNull { it.id == down.id }
                    if (pointer != null && pointer.pressed) {
                        onSeek(((pointer.position.x / size.width.toFloat()) * 100).coerceIn(0f, 100f))
                    }
                } while (pointer?.pressed == true)
            }
        }

    // The segment row is drawn first and the agent overlay over it, both anchored at the start
    // edge of the sunken track.
    Box(
        modifier =
            Modifier
                .fillMaxWidth()
                .height(14.dp)
                .background(PixelColors.White)
                .win95Sunken(1.dp)
                .then(pointerInput),
        contentAlignment = Alignment.CenterStart,
    ) {
        // Segmented fill blocks (like a DOS progress bar, like Paint status)
        Row(
            modifier =
                Modifier
                    .fillMaxSize()
                    .padding(horizontal = 1.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Twenty equal-weight blocks; indices below filledSegments take the fill color, so 8
            // filled means blocks 0..7.
            repeat(PROGRESS_BAR_SEGMENTS) { idx ->
                Box(
                    modifier =
                        Modifier
                            .weight(1f)
                            .fillMaxSize()
                            .padding(horizontal = 0.5.dp, vertical = 1.dp)
                            .background(
                                if (idx < filledSegments) fillColor else PixelColors.Win95Grey,
                            ),
                )
            }
        }

        // Image agent at the progress head (Paint-style scrolling character)
        if (filledSegments in 1 until PROGRESS_BAR_SEGMENTS) {
            // The agent appears only while the bar is partly filled (1..19 blocks). This box spans
            // filledSegments / 20 of the width with its content aligned to the end, so the agent
            // rides the right edge of the last filled block; 8 blocks give 40%.
            Box(
                modifier =
                    Modifier
                        .fillMaxWidth(fraction = filledSegments.toFloat() / PROGRESS_BAR_SEGMENTS)
                        .align(Alignment.CenterStart),
                contentAlignment = Alignment.CenterEnd,
            ) {
                // The seed is the percentage times 100 truncated, e.g. 37.5 gives 3750, so it
                // changes as playback moves.
                PixelAgent(
                    seed = (progress * 100).toInt(),
                    size = 10.dp,
                )
            }
        }
    }
}

// ══════════════════════════════════════════════════════════════════════
//  Color Palette — bottom panel with pixel-art colors, volume, time
// ══════════════════════════════════════════════════════════════════════

@Composable
private fun PaintColorPalette(
    volume: Float,
    onVolumeChange: (Float) -> Unit,
    position: Long,
    duration: Long,
) {
    // A bottom panel at natural height: a row of colored squares, then the volume and time row.
    Column(
        modifier =
            Modifier
                .fillMaxWidth()
                .background(PixelColors.Win95Grey)
                .win95Raised(2.dp)
                .padding(horizontal = 8.dp, vertical = 6.dp),
    ) {
        // Color palette grid — pixel art color swatches (like Paint's palette)
        Row(
            horizontalArrangement = Arrangement.spacedBy(2.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = "Colors",
                modifier = Modifier.padding(end = 4.dp),
                color = PixelColors.Black,
                fontSize = 8.sp,
                fontFamily = FontFamily.Default,
            )

            // Palette swatches
            val swatches =
                listOf(
                    PixelColors.Black,
                    PixelColors.DarkGrey,
                    PixelColors.MediumGrey,
                    PixelColors.LightGrey,
                    PixelColors.GreyAccent,
                    PixelColors.SteelGrey,
                    PixelColors.Win95Grey,
                    PixelColors.Win95GreyLight,
                    PixelColors.White,
                    PixelColors.Charcoal,
                    PixelColors.NearBlack,
                    PixelColors.XpBlue,
                )
            // Twelve 14dp squares 2dp apart; they have no click handlers and only draw.
            swatches.forEach { color ->
                Box(
                    modifier =
                        Modifier
                            .size(14.dp)
                            .background(color)
                            .win95Raised(1.dp),
                )
            }
        }

        Spacer(modifier = Modifier.height(4.dp))

        // Volume slider + time readout
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Volume indicator
            Box(
                modifier =
                    Modifier
                        .size(20.dp)
                        .background(PixelColors.cycleColor((volume * 10f).roundToInt()))
                        .win95Sunken(1.dp),
            )

            Spacer(modifier = Modifier.width(6.dp))

            Icon(
                painter = painterResource(R.drawable.winxp_volume),
                contentDescription = null,
                modifier = Modifier.size(12.dp),
                tint = PixelColors.Black,
            )

            Spacer(modifier = Modifier.width(4.dp))

            Text(
                text = "Volume",
                color = PixelColors.Black,
                fontSize = 9.sp,
                fontFamily = FontFamily.Default,
            )

            Spacer(modifier = Modifier.width(4.dp))

            // Volume track (seekable, like Paint's zoom slider)
            val volSegments = (volume * 10f).roundToInt().coerceIn(0, 10)
            // A 100dp by 14dp track using the same press-and-drag loop as the seek bar, but
            // reporting x over width as a clamped 0..1 fraction; x = 25 on 100px sets volume 0.25.
            // The indicator square before it gets its color from cycleColor at round(volume * 10),
            // e.g. 0.46 gives 5.
            Box(
                modifier =
                    Modifier
                        .size(width = 100.dp, height = 14.dp)
                        .background(PixelColors.White)
                        .win95Sunken(1.dp)
                        .pointerInput(onVolumeChange) {
                            awaitEachGesture {
                                val down = awaitFirstDown()
                                onVolumeChange((down.position.x / size.width.toFloat()).coerceIn(0f, 1f))
                                do {
                                    val event = awaitPointerEvent()
                                    val pointer = event.changes.firstOrNull { it.id == down.id }
                                    if (pointer != null && pointer.pressed) {
                                        onVolumeChange((pointer.position.x / size.width.toFloat()).coerceIn(0f, 1f))
                                    }
                                } while (pointer?.pressed == true)
                            }
                        },
                contentAlignment = Alignment.CenterStart,
            ) {
                Row(
                    modifier =
                        Modifier
                            .fillMaxSize()
                            .padding(horizontal = 1.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // Ten blocks with the first volSegments filled; volSegments is round(volume *
                    // 10) clamped to 0..10, so 0.25 gives 2.5, which rounds to 3 blocks.
                    repeat(10) { idx ->
                        Box(
                            modifier =
                                Modifier
                                    .weight(1f)
                                    .fillMaxSize()
                                    .padding(horizontal = 0.5.dp, vertical = 1.dp)
                                    .background(
                                        if (idx < volSegments) PixelColors.MediumGrey else PixelColors.Win95Grey,
                                    ),
                        )
                    }
                }
            }

            // The weighted spacer pushes the agent and both time labels to the right end of the
            // row.
            Spacer(modifier = Modifier.weight(1f))

            // Image agent
            val posSec = position / 1000L
            // The seed is whole seconds of position, so it changes once per second; 61_500 ms
            // gives 61.
            PixelAgent(
                seed = posSec.toInt(),
                size = 12.dp,
            )

            Spacer(modifier = Modifier.width(6.dp))

            // Elapsed time again, formatted like the canvas label from the same position value.
            Text(
                text = makeTimeString(position),
                color = PixelColors.Black,
                fontSize = 9.sp,
                fontFamily = FontFamily.Default,
            )

            Spacer(modifier = Modifier.width(2.dp))

            // Total duration, with the same "--:--" placeholder for non-positive values as the
            // canvas label.
            Text(
                text = if (duration > 0) makeTimeString(duration) else "--:--",
                color = PixelColors.Black,
                fontSize = 9.sp,
                fontFamily = FontFamily.Default,
            )
        }
    }
}
