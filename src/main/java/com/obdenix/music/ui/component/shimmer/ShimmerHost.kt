package com.obdenix.music.ui.component.shimmer

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.CompositingStrategy
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.unit.dp

import com.obdenix.music.ui.theme.CicadaColors
import com.obdenix.music.ui.theme.CicadaShapes

/**
 * Loading skeleton: the placeholders in [content] are drawn in one flat tone and a band of light
 * sweeps across them, left to right, every 1.2 s.
 */
@Composable
fun ShimmerHost(
    modifier: Modifier = Modifier,
    content: @Composable ColumnScope.() -> Unit,
) {
    val sweep = rememberInfiniteTransition(label = "shimmer").animateFloat(
        initialValue = -1f,
        targetValue = 2f,
        animationSpec = infiniteRepeatable(tween(1200, easing = LinearEasing), RepeatMode.Restart),
        label = "sweep",
    )
    Column(
        modifier = modifier
            // Offscreen, so the band only lights the pixels the placeholders drew (SrcAtop).
            .graphicsLayer(compositingStrategy = CompositingStrategy.Offscreen)
            .drawWithContent {
                drawContent()
                // sweep is the band's centre as a fraction of the width; it starts and ends off
                // screen so each pass enters and leaves smoothly.
                val centre = size.width * sweep.value
                val half = size.width / 3
                drawRect(
                    brush = Brush.linearGradient(
                        colors = listOf(Color.Transparent, Color.White.copy(alpha = 0.12f), Color.Transparent),
                        start = Offset(centre - half, 0f),
                        end = Offset(centre + half, size.height),
                    ),
                    blendMode = BlendMode.SrcAtop,
                )
            },
        content = content,
    )
}

/** A bar standing for one line of text. */
@Composable
internal fun TextPlaceholder(modifier: Modifier = Modifier) {
    Box(
        modifier = modifier
            .padding(vertical = 4.dp)
            .fillMaxWidth()
            .height(14.dp)
            .clip(CicadaShapes.Pill)
            .background(CicadaColors.SkeletonBase),
    )
}
