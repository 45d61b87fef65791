/*
 * Draws an animated equaliser: barCount rounded bars in a row, each growing up from the bottom and
 * shrinking back forever. All bars run on one shared infinite transition, but each bar has its own
 * period, so they drift out of step. The height is read only in the draw phase, so each frame
 * redraws the bars without recomposing them.
 */
package com.obdenix.music.ui.component

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp

/** Bars rising and falling, each at its own pace, beside the song that is playing. */
@Composable
fun PlayingIndicator(
    color: Color,
    modifier: Modifier = Modifier,
    barCount: Int,
    barWidth: Dp,
) {
    // One transition serves all the bars and stays across recompositions.
    val transition = rememberInfiniteTransition(label = "playingIndicator")
    // The gaps are half a bar wide, so a bar width of 4 dp gives 2 dp gaps; a barCount of 0 gives
    // an empty row.
    Row(modifier = modifier, horizontalArrangement = Arrangement.spacedBy(barWidth / 2)) {
        // Each bar's one-way period is 320 + bar * 140 ms, so bars 0, 1 and 2 take 320, 460 and
        // 600 ms, and RepeatMode.Reverse doubles that for a full rise and fall.
        repeat(barCount) { bar ->
            // Bar heights run between a fifth of the height and all of it; different periods keep
            // the bars out of step.
            val level = transition.animateFloat(
                initialValue = 0.2f,
                targetValue = 1f,
                animationSpec = infiniteRepeatable(tween(320 + bar * 140, easing = LinearEasing), RepeatMode.Reverse),
                label = "bar$bar",
            )
            // The Spacer only reserves the bar's slot, full height and barWidth wide; the bar
            // itself is painted in drawBehind.
            Spacer(
                Modifier
                    .fillMaxHeight()
                    .width(barWidth)
                    .drawBehind {
                        // level.value is read here, inside the draw lambda, so animation frames
                        // trigger only a redraw; for example a 20 px slot at level 0.5 gives a 10
                        // px bar.
                        val height = size.height * level.value
                        // topLeft.y = size.height − height anchors the bar to the bottom (10 px
                        // bar drawn from y = 10), and a corner radius of half the width rounds its
                        // ends fully.
                        drawRoundRect(
                            color = color,
                            topLeft = Offset(0f, size.height - height),
                            size = Size(size.width, height),
                            cornerRadius = CornerRadius(size.width / 2),
                        )
                    },
            )
        }
    }
}
