/*
 * Draws three pixel-styled Compose elements: a pulsing placeholder box, a two-state toggle, and a
 * modifier that outlines content. The placeholder animates its background alpha and paints corner
 * squares and thin edge bars on top. The toggle keeps no state of its own: it reads `checked` to
 * pick the track color and thumb side, and on click it reports the negated value. The frame
 * modifier draws a shifted shadow outline, then the main outline, then corner squares. Sizes
 * inside each `drawBehind` block are raw pixels, not dp.
 */
package com.obdenix.music.ui.theme

import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.dp

@Composable
fun PixelSkeleton(
    modifier: Modifier = Modifier,
) {
    val infiniteTransition = rememberInfiniteTransition(label = "pixelSkeleton")
    // Reverse mode runs 0.3 up to 0.6 over 1000 ms, then back down, so one full pulse takes 2
    // seconds and never stops while composed.
    val alpha by infiniteTransition.animateFloat(
        initialValue = 0.3f,
        targetValue = 0.6f,
        animationSpec = infiniteRepeatable(
            animation = tween(1000),
            repeatMode = RepeatMode.Reverse,
        ),
        label = "skeletonAlpha",
    )

    Box(
        modifier = modifier
            .clip(RoundedCornerShape(0.dp))
            .background(PixelColors.Charcoal.copy(alpha = alpha))
            .drawBehind {
                val w = size.width
                val h = size.height
                // A zero-sized layout, such as one not yet measured, draws only the pulsing
                // background.
                if (w <= 0f || h <= 0f) return@drawBehind

                // This is drawn at 40% alpha over the already translucent background, so the
                // brackets stay faint.
                val cc = PixelColors.MediumGrey.copy(alpha = 0.4f)
                // Bracket length and edge thickness in raw pixels
                val br = 6f
                val th = 1.8000001f
                // The box spans (bl, bt) to (br2, bb) in its own coordinates. For w=100 and h=40,
                // the top-right square starts at x=94, the top bar runs from x=6 with width 88,
                // and the side bars run from y=6 with height 28.
                val bl = 0f
                val bt = 0f
                val br2 = w
                val bb = h

                // Corner brackets
                drawRect(
                    cc,
                    topLeft = Offset(bl, bt),
                    size = androidx.compose.ui.geometry.Size(br, br),
                )
                drawRect(
                    cc,
                    topLeft = Offset(br2 - br, bt),
                    size = androidx.compose.ui.geometry.Size(br, br),
                )
                drawRect(
                    cc,
                    topLeft = Offset(bl, bb - br),
                    size = androidx.compose.ui.geometry.Size(br, br),
                )
                drawRect(
                    cc,
                    topLeft = Offset(br2 - br, bb - br),
                    size = androidx.compose.ui.geometry.Size(br, br),
                )
                // Edge lines (subtle, no full border)
                drawRect(
                    cc,
                    topLeft = Offset(bl + br, bt),
                    size = Size(br2 - bl - br * 2f, th),
                )
                // The bottom and right bars are offset by `th` so they sit inside the box rather
                // than past its far edge.
                drawRect(
                    cc,
                    topLeft = Offset(bl + br, bb - th),
                    size = Size(br2 - bl - br * 2f, th),
                )
                drawRect(
                    cc,
                    topLeft = Offset(bl, bt + br),
                    size = Size(th, bb - bt - br * 2f),
                )
                drawRect(
                    cc,
                    topLeft = Offset(br2 - th, bt + br),
                    size = Size(th, bb - bt - br * 2f),
                )
            },
    )
}

// ── Interactive Elements ─────────────────────────────────────────

/**
 * Pixel-style switch toggle.
 */
@Composable
fun PixelSwitch(
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    modifier: Modifier = Modifier,
) {
    val trackColor = if (checked) PixelColors.MediumGrey.copy(alpha = 0.6f) else PixelColors.DarkBg
    // CenterEnd puts the thumb at the right end when on, and CenterStart puts it at the left when
    // off.
    val thumbAlign = if (checked) Alignment.CenterEnd else Alignment.CenterStart

    Box(
        modifier = modifier
            .width(48.dp)
            .height(24.dp)
            .clip(RoundedCornerShape(0.dp))
            .background(trackColor)
            .clickable { onCheckedChange(!checked) }
            .drawBehind {
                // This modifier comes after `background`, so the 3-pixel border paints over the
                // track color but under the thumb, which is content.
                val borderW = 3f
                val c = PixelColors.WhiteFade
                drawRect(c, topLeft = Offset(0f, 0f), size = Size(size.width, borderW))
                drawRect(c, topLeft = Offset(0f, size.height - borderW), size = Size(size.width, borderW))
                drawRect(c, topLeft = Offset(0f, 0f), size = Size(borderW, size.height))
                drawRect(c, topLeft = Offset(size.width - borderW, 0f), size = Size(borderW, size.height))
            },
        contentAlignment = thumbAlign,
    ) {
        // Padding comes before `background`, so the white fill covers the inner 14dp of the 18dp
        // box. On the 24dp track that leaves 3dp above and below it.
        Box(
            modifier = Modifier
                .size(18.dp)
                .padding(2.dp)
                .background(PixelColors.White, RoundedCornerShape(0.dp)),
        )
    }
}

// ── Decorative Frame Modifiers ───────────────────────────────────

/**
 * Pixel-bordered avatar frame — thick solid border with offset drop shadow.
 *
 * @param color The color of the border frame.
 */
fun Modifier.pixelAvatarFrame(
    color: Color,
): Modifier = this.drawBehind {
    val w = size.width
    val h = size.height
    val frameW = 3f
    // The shadow outline is the same size shifted 4 pixels right and down, so part of it lands
    // outside the element's bounds.
    val shadowOffset = 4f

    // Offset shadow (darker, shifted bottom-right)
    drawRect(
        color = Color.Black.copy(alpha = 0.4f),
        topLeft = Offset(shadowOffset, shadowOffset),
        size = Size(w, h),
        style = Stroke(width = frameW),
    )

    // Main frame
    drawRect(
        color = color,
        topLeft = Offset(0f, 0f),
        size = Size(w, h),
        style = Stroke(width = frameW),
    )

    // Corner accents — small squares at each corner (pixel detail)
    val cornerSize = 4f
    // Top-left
    drawRect(color, Offset(-1f, -1f), Size(cornerSize, cornerSize))
    // Top-right
    drawRect(color, Offset(w - cornerSize + 1f, -1f), Size(cornerSize, cornerSize))
    // Bottom-left
    drawRect(color, Offset(-1f, h - cornerSize + 1f), Size(cornerSize, cornerSize))
    // Bottom-right
    drawRect(color, Offset(w - cornerSize + 1f, h - cornerSize + 1f), Size(cornerSize, cornerSize))
}
