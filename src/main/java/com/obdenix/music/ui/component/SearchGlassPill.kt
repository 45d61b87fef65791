/*
 * Draws a rounded translucent pill that stacks a tint, a top sheen and caller content, in that
 * order, inside one clipped box.
 */
package com.obdenix.music.ui.component

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.dp

/**
 * Used as the default for both the clip and the border, so the tint and the outline share the same
 * rounded edge.
 */
val SearchGlassPillShape = RoundedCornerShape(18.dp)

/**
 * Small glass pill.
 * Layers a faint tint, a 1dp white-18% border, and a vertical top-highlight sheen.
 */
@Composable
fun SearchGlassPill(
    modifier: Modifier = Modifier,
    shape: Shape = SearchGlassPillShape,
    tint: Color = Color.White,
    tintAlpha: Float = 0.08f,
    sheenAlpha: Float = 0.1f,
    content: @Composable BoxScope.() -> Unit,
) {
    // Clipping comes before the background so the tint stays inside the rounded corners.
    Box(
        modifier = modifier
            .clip(shape)
            .background(tint.copy(alpha = tintAlpha))
            .border(1.dp, Color.White.copy(alpha = 0.18f), shape),
        contentAlignment = Alignment.TopStart,
    ) {
        // matchParentSize lets the sheen cover the pill without changing its measured size. The
        // gradient is clear from 35% of the height down, so a 40dp pill is clear below 14dp.
        Box(
            Modifier
                .matchParentSize()
                .background(
                    Brush.verticalGradient(
                        0f to Color.White.copy(alpha = sheenAlpha),
                        0.35f to Color.Transparent,
                    ),
                ),
        )
        // Drawn after the sheen, so the content sits above it.
        content()
    }
}
