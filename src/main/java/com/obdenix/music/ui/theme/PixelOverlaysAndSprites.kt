/*
 * Draws retro pixel-style decorations for Compose: a scanline and vignette overlay, a faint dot
 * grid, a crossfade wrapper for switching pixel mode, and two sprite icons picked from drawable
 * lists by a seed. The overlays fill their parent and paint in drawBehind, so they are meant to be
 * layered over other content. The two sprite composables share one index formula and wrap negative
 * remainders back into range.
 */
package com.obdenix.music.ui.theme

import androidx.compose.animation.Crossfade
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.CompositingStrategy
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import kotlin.math.sqrt

@Composable
fun ScanlineOverlay(
    color: Color = PixelColors.Scanline,
    lineHeight: Dp = 1.dp,
    spacing: Dp = 3.dp,
    modifier: Modifier = Modifier,
) {
    Box(
        modifier = modifier
            .fillMaxSize()
            .graphicsLayer { compositingStrategy = CompositingStrategy.Offscreen }
            .drawBehind {
                val lineHeightPx = lineHeight.toPx()
                val spacingPx = spacing.toPx()
                var y = 0f
                // Stripes repeat every lineHeight plus spacing; at density 2 the defaults give a
                // 2px line and a 6px gap, so one stripe every 8px.
                while (y < size.height) {
                    drawRect(
                        color = color,
                        topLeft = Offset(0f, y),
                        size = Size(size.width, lineHeightPx),
                    )
                    y += lineHeightPx + spacingPx
                }
                // Vignette: concentric circles darkening towards the edges
                val centerX = size.width / 2f
                val centerY = size.height / 2f
                // The distance from the centre to a corner, so the outermost ring reaches the
                // corners.
                val maxRadius = sqrt(centerX * centerX + centerY * centerY)
                for (i in 0..8) {
                    val fraction = i / 8f
                    val radius = maxRadius * fraction
                    // Alpha grows with the square of the ring index: i=1 gives about 0.003 and is
                    // skipped, i=2 gives 0.0125 and i=8 gives 0.2. Each stroke is maxRadius/8
                    // wide, the same as the gap between radii, so neighbouring rings touch.
                    val alpha = fraction * fraction * 0.2f
                    if (alpha > 0.01f) {
                        drawCircle(
                            color = PixelColors.Black.copy(alpha = alpha),
                            radius = radius,
                            center = Offset(centerX, centerY),
                            style = Stroke(width = maxRadius / 8f),
                        )
                    }
                }
            },
    )
}

@Composable
fun PixelGridOverlay(
    dotColor: Color = PixelColors.White.copy(alpha = 0.04f),
    spacing: Dp = 24.dp,
    modifier: Modifier = Modifier,
) {
    Box(
        modifier = modifier
            .fillMaxSize()
            .drawBehind {
                val spacingPx = spacing.toPx()
                // Dots start one spacing in from the top-left corner, so none lie on the top or
                // left edge, and they stop before the far edges.
                var x = spacingPx
                while (x < size.width) {
                    var y = spacingPx
                    while (y < size.height) {
                        drawCircle(
                            color = dotColor,
                            radius = 1.5f,
                            center = Offset(x, y),
                        )
                        y += spacingPx
                    }
                    x += spacingPx
                }
            },
    )
}

@Composable
fun PixelThemeTransition(
    isPixelMode: Boolean,
    content: @Composable () -> Unit,
) {
    // The lambda ignores the crossfaded state, so during the 400 ms fade the outgoing and incoming
    // slots show the same content.
    Crossfade(
        targetState = isPixelMode,
        animationSpec = tween(400),
        label = "pixelThemeTransition",
    ) {
        content()
    }
}

@Composable
fun PixelMonster(
    seed: Int = 0,
    size: Dp = 20.dp,
    modifier: Modifier = Modifier,
) {
    // The seed 0 gives 31 % size, which is 1 for five drawables. The seed -10 gives -39 % 5 = -4,
    // and the next line moves that to 1.
    val index = ((seed * 7 + 31) % monsterDrawables.size)
    val drawableRes = monsterDrawables[if (index < 0) index + monsterDrawables.size else index]
    Icon(
        painter = painterResource(drawableRes),
        contentDescription = null,
        modifier = modifier.size(size),
        tint = PixelColors.MediumGrey,
    )
}

@Composable
fun PixelAgent(
    seed: Int = 0,
    size: Dp = 20.dp,
    modifier: Modifier = Modifier,
) {
    val index = ((seed * 7 + 31) % agentDrawables.size)
    val drawableRes = agentDrawables[if (index < 0) index + agentDrawables.size else index]
    Icon(
        painter = painterResource(drawableRes),
        contentDescription = null,
        modifier = modifier.size(size),
        tint = Color.Unspecified,
    )
}
