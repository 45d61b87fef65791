/*
 * Draws a rounded, translucent white panel. The caller's modifier is clipped to the rounded shape,
 * filled with a vertical white gradient whose opacity scales with tintAlpha, and outlined with a
 * faint white border, and the content lambda is laid out inside the Box.
 */
package com.obdenix.music.ui.liquid

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import kotlin.ranges.coerceAtMost

@Composable
fun FrostedGlass(
    modifier: Modifier = Modifier,
    cornerRadius: Dp = 20.dp,
    tintAlpha: Float = 0.30f,
    content: @Composable BoxScope.() -> Unit = {},
) {
    // One shape is used by both clip and border, so the fill and the outline follow the same
    // corners.
    val shape = RoundedCornerShape(cornerRadius)
    // With the default tintAlpha of 0.30, the top stop is 0.39 (0.30 × 1.3, under the 0.5 cap),
    // the 40% stop is 0.30 and the bottom is 0.225, so the panel fades toward the bottom.
    Box(
        modifier = modifier
            .clip(shape)
            .background(
                brush = Brush.verticalGradient(
                    colorStops = arrayOf(
                        0f to Color.White.copy(alpha = (tintAlpha * 1.3f).coerceAtMost(0.5f)),
                        0.4f to Color.White.copy(alpha = tintAlpha),
                        1f to Color.White.copy(alpha = tintAlpha * 0.75f),
                    )
                )
            )
            .border(1.dp, Color.White.copy(alpha = 0.22f), shape),
        content = content,
    )
}
