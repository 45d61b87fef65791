/*
 * Compose Modifier extensions that give UI elements a blocky, pixel-art look by drawing on the
 * Compose canvas. Border, glow and clip helpers use a shape with 2.dp rounded corners; the grid
 * helpers tile the element's bounds with small rectangles. The blur overlay draws after the
 * content, while the dither pattern and glow draw behind it. A private DrawScope helper draws a
 * frame of corner squares, edge bars and edge-midpoint notches, all sized in raw pixels.
 */
package com.obdenix.music.ui.theme

import androidx.compose.foundation.border
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

// ============================================================
// PIXEL ART MODIFIERS
// ============================================================

fun Modifier.pixelArtBorder(
    color: Color = PixelColors.MediumGrey,
    pixelSize: Dp = 4.dp,
): Modifier =
    this.cleanPixelBorder(color, pixelSize)

/**
 * Clipping before the border makes the content use the same 2.dp corner shape that the border
 * outlines.
 */
fun Modifier.pixelBorder(
    width: Dp = 2.dp,
    color: Color = PixelColors.MediumGrey,
): Modifier =
    this
        .clip(RoundedCornerShape(2.dp))
        .border(width, color, RoundedCornerShape(2.dp))

fun Modifier.pixelGlow(
    color: Color = PixelColors.MediumGrey,
    width: Dp = 6.dp,
): Modifier =
    this.drawBehind {
        // The corner radius is half the base width, so with 6.dp at density 1 it is 3px.
        val cr = CornerRadius(width.toPx() * 0.5f, width.toPx() * 0.5f)

        // Three strokes are stacked from widest and faintest to narrowest and strongest, so the
        // glow is most opaque near the edge. At 6.dp and density 1 they are 15px, 7.2px and 3px
        // wide. Each stroke is centred on the bounds, so about half of it falls outside the
        // element.
        drawRoundRect(
            color = color.copy(alpha = 0.15f),
            cornerRadius = cr,
            style = Stroke(width = width.toPx() * 2.5f),
        )
        drawRoundRect(
            color = color.copy(alpha = 0.3f),
            cornerRadius = cr,
            style = Stroke(width = width.toPx() * 1.2f),
        )
        drawRoundRect(
            color = color.copy(alpha = 0.5f),
            cornerRadius = cr,
            style = Stroke(width = width.toPx() * 0.5f),
        )
    }

fun Modifier.pixelClip(): Modifier = this.clip(RoundedCornerShape(2.dp))

fun Modifier.pixelBlur(pixelBlockSize: Dp = 12.dp): Modifier =
    this.drawWithContent {
        drawContent()
        val blockPx = pixelBlockSize.toPx()
        // The zero checks also stop the loops from running forever when the block size is 0.
        if (blockPx > 0 && size.width > 0 && size.height > 0) {
            var x = 0f
            while (x < size.width) {
                var y = 0f
                while (y < size.height) {
                    // Blocks on the right and bottom edges are cut to fit. With a width of 100px
                    // and 12px blocks, the last column starts at x=96 and is 4px wide.
                    val blockW = minOf(blockPx, size.width - x)
                    val blockH = minOf(blockPx, size.height - y)
                    drawRect(
                        color = PixelColors.Black.copy(alpha = 0.08f),
                        topLeft = Offset(x, y),
                        size = Size(blockW, blockH),
                    )
                    // Two 1px highlight lines along the top and left of each block, inset by 1px,
                    // give each block a bevelled edge.
                    drawRect(
                        color = PixelColors.White.copy(alpha = 0.05f),
                        topLeft = Offset(x + 1f, y + 1f),
                        size = Size(blockW - 2f, 1f),
                    )
                    drawRect(
                        color = PixelColors.White.copy(alpha = 0.05f),
                        topLeft = Offset(x + 1f, y + 1f),
                        size = Size(1f, blockH - 2f),
                    )
                    y += blockPx
                }
                x += blockPx
            }
        }
    }

fun Modifier.pixelArtDithered(
    pixelSize: Dp = 6.dp,
    seed: Int = 0,
): Modifier =
    this.drawBehind {
        val px = pixelSize.toPx()
        if (px > 0 && size.width > 0 && size.height > 0) {
            var x = 0f
            while (x < size.width) {
                var y = 0f
                while (y < size.height) {
                    // The hash comes only from the cell's pixel coordinates and the seed, so the
                    // pattern stays the same between redraws. With a seed of 0, cell (6,0) gives
                    // 42 % 17 = 8, so its alpha is about 0.047.
                    val hash = ((x.toInt() * 7 + y.toInt() * 31 + seed) % 17)
                    val alpha = (hash / 17f) * 0.1f
                    // Cells whose hash is a multiple of 5 are left empty. Unlike pixelBlur, edge
                    // cells are not cut down and are always drawn at the full pixel size.
                    if (hash % 5 != 0) {
                        drawRect(
                            color = PixelColors.Black.copy(alpha = alpha),
                            topLeft = Offset(x, y),
                            size = Size(px, px),
                        )
                    }
                    y += px
                }
                x += px
            }
        }
    }

private fun DrawScope.drawAvatarFrame(color: Color) {
    val w = size.width
    val h = size.height
    if (w <= 0 || h <= 0) return

    // The corner squares and bar thickness are raw pixels, not Dp, so the frame looks thinner on
    // denser screens.
    val s = 9f
    val t = 4.5f

    // Corners
    drawRect(color, Offset(0f, 0f), Size(s, s))
    drawRect(color, Offset(w - s, 0f), Size(s, s))
    drawRect(color, Offset(0f, h - s), Size(s, s))
    drawRect(color, Offset(w - s, h - s), Size(s, s))

    // Edge bars
    drawRect(color, Offset(s, 0f), Size(w - s * 2, t))
    drawRect(color, Offset(s, h - t), Size(w - s * 2, t))
    drawRect(color, Offset(0f, s), Size(t, h - s * 2))
    drawRect(color, Offset(w - t, s), Size(t, h - s * 2))

    // Notches at the middle of each edge
    drawRect(color, Offset(w / 2f - 3f, -3f), Size(6f, 6f))
    drawRect(color, Offset(w / 2f - 3f, h - 3f), Size(6f, 6f))
    drawRect(color, Offset(-3f, h / 2f - 3f), Size(6f, 6f))
    drawRect(color, Offset(w - 3f, h / 2f - 3f), Size(6f, 6f))
}
