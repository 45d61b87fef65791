package com.obdenix.music.ui.theme

import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Pixel art style border modifiers.
 * These draw Windows 95 style bevelled borders and flat pixel borders.
 */

/** 
 * Custom pixel border with thickness control
 */
fun Modifier.pixelCardBorder(
    color: Color = PixelColors.MediumGrey,
    borderThickness: Dp = 6.dp
) = this.drawBehind {
    // At density 2.0 the default 6.dp becomes 12px, and every strip below is sized from this
    // value.
    val thickness = borderThickness.toPx()
    
    val widthPx = size.width
    val heightPx = size.height
    
    // The size can be zero before layout, and skipping then avoids strips with negative offsets.
    if (widthPx <= 0f || heightPx <= 0f) return@drawBehind
    
    // Top border
    drawRect(
        color = color,
        topLeft = Offset(0f, 0f),
        size = Size(widthPx, thickness)
    )
    // Bottom border
    drawRect(
        color = color,
        topLeft = Offset(0f, heightPx - thickness),
        size = Size(widthPx, thickness)
    )
    // Left border - tucked in more
    val leftBorderWidth = thickness * 0.4f
    // The side strips are 0.4 of the thickness and shifted outward. At 12px the left strip spans
    // -3 to 1.8, so only 1.8px lies inside and 3px falls outside unless the parent clips. The
    // right strip mirrors this.
    drawRect(
        color = color,
        topLeft = Offset(-thickness * 0.25f, 0f),
        size = Size(leftBorderWidth, heightPx)
    )
    // Right border - tucked in more
    drawRect(
        color = color,
        topLeft = Offset(widthPx - thickness * 0.15f, 0f),
        size = Size(leftBorderWidth, heightPx)
    )
}

/**
 * Retro Windows 95 style raised border modifier
 * Top-left is light (white), bottom-right is dark (darkGrey)
 */
fun Modifier.win95Raised(
    borderWidth: Dp = 2.dp,
    highlightColor: Color = PixelColors.White,
    shadowColor: Color = PixelColors.DarkGrey
) = this.drawBehind {
    // Shadows are drawn after highlights, so the top-right and bottom-left corners where they
    // overlap end up in the shadow colour.
    val bw = borderWidth.toPx()
    val widthPx = size.width
    val heightPx = size.height
    
    if (widthPx <= 0f || heightPx <= 0f) return@drawBehind

    // Top highlight
    drawRect(
        color = highlightColor,
        topLeft = Offset(0f, 0f),
        size = Size(widthPx, bw)
    )
    // Left highlight
    drawRect(
        color = highlightColor,
        topLeft = Offset(0f, 0f),
        size = Size(bw, heightPx)
    )
    // Bottom shadow
    drawRect(
        color = shadowColor,
        topLeft = Offset(0f, heightPx - bw),
        size = Size(widthPx, bw)
    )
    // Right shadow
    drawRect(
        color = shadowColor,
        topLeft = Offset(widthPx - bw, 0f),
        size = Size(bw, heightPx)
    )
}

/**
 * Retro Windows 95 style sunken/inset border modifier
 * Top-left is dark, bottom-right is light
 */
fun Modifier.win95Sunken(
    borderWidth: Dp = 2.dp,
    shadowColor: Color = PixelColors.DarkGrey,
    highlightColor: Color = PixelColors.White
) = this.drawBehind {
    // Highlights are drawn last here, so the shared corners take the highlight colour.
    val bw = borderWidth.toPx()
    val widthPx = size.width
    val heightPx = size.height

    if (widthPx <= 0f || heightPx <= 0f) return@drawBehind
    
    // Top shadow
    drawRect(
        color = shadowColor,
        topLeft = Offset(0f, 0f),
        size = Size(widthPx, bw)
    )
    // Left shadow
    drawRect(
        color = shadowColor,
        topLeft = Offset(0f, 0f),
        size = Size(bw, heightPx)
    )
    // Bottom highlight
    drawRect(
        color = highlightColor,
        topLeft = Offset(0f, heightPx - bw),
        size = Size(widthPx, bw)
    )
    // Right highlight
    drawRect(
        color = highlightColor,
        topLeft = Offset(widthPx - bw, 0f),
        size = Size(bw, heightPx)
    )
}

/**
 * Simple clean pixel border (no bevels)
 */
fun Modifier.cleanPixelBorder(
    color: Color = PixelColors.MediumGrey,
    borderWidth: Dp = 3.dp
) = this.drawBehind {
    val bw = borderWidth.toPx()
    val widthPx = size.width
    val heightPx = size.height

    if (widthPx <= 0f || heightPx <= 0f) return@drawBehind
    
    // All four borders
    drawRect(color, Offset(0f, 0f), Size(widthPx, bw))
    // Each corner is painted twice, so a translucent colour shows denser at the corners.
    drawRect(color, Offset(0f, heightPx - bw), Size(widthPx, bw))
    drawRect(color, Offset(0f, 0f), Size(bw, heightPx))
    drawRect(color, Offset(widthPx - bw, 0f), Size(bw, heightPx))
}
