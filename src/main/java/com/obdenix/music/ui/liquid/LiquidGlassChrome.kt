package com.obdenix.music.ui.liquid

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.runtime.Composable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.drawOutline
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.drawscope.inset
import androidx.compose.ui.unit.dp

/** The backdrop that the app's glass surfaces refract; the shell provides the screen's one. */
val LocalLiquidState = staticCompositionLocalOf { LiquidState() }

/**
 * The light on a glass surface, drawn over its [liquid] backdrop and under its content: a dark
 * base of [backdropAlpha], a top sheen, a hairline rim and, with [additionalHairlineAlpha], a second
 * inner hairline. [alpha] fades the whole chrome.
 */
@Composable
fun BoxScope.LiquidGlassChrome(
    shape: Shape,
    alpha: Float = 1f,
    backdropAlpha: Float = 0f,
    additionalHairlineAlpha: Float = 0f,
) {
    Spacer(
        Modifier.matchParentSize().drawBehind {
            val outline = shape.createOutline(size, layoutDirection, this)
            if (backdropAlpha > 0f) drawOutline(outline, Color.Black.copy(alpha = 0.5f * backdropAlpha * alpha))
            drawOutline(
                outline,
                Brush.verticalGradient(
                    0f to Color.White.copy(alpha = 0.16f * alpha),
                    0.45f to Color.Transparent,
                ),
            )
            drawOutline(
                outline,
                Brush.verticalGradient(listOf(Color.White.copy(alpha = 0.35f * alpha), Color.White.copy(alpha = 0.06f * alpha))),
                style = Stroke(1.dp.toPx()),
            )
            if (additionalHairlineAlpha > 0f) {
                val d = 1.5.dp.toPx()
                inset(d) {
                    val inner = shape.createOutline(size, layoutDirection, this)
                    drawOutline(inner, Color.White.copy(alpha = 0.2f * additionalHairlineAlpha * alpha), style = Stroke(0.5.dp.toPx()))
                }
            }
        },
    )
}
