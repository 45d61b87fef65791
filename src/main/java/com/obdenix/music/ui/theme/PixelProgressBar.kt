/*
 * Draws a 20-segment horizontal bar whose leading segments are filled in proportion to a 0–100
 * value, framed by a 4-pixel border painted behind the segment row. When onSeek is supplied, a
 * press or drag on the bar reports the pointer's horizontal position as a 0–100 percentage. The
 * bar keeps no position state of its own, so its fill changes only when the caller passes a new
 * value.
 */
package com.obdenix.music.ui.theme

import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.drag
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.unit.dp
import kotlin.math.roundToInt

/** Fixed-segment pixel progress bar (20 segments). */
@Composable
fun PixelProgressBar(
    value: Float,
    fillColor: Color = PixelColors.GreyAccent,
    bgColor: Color = PixelColors.DarkBg,
    modifier: Modifier = Modifier,
    onSeek: ((Float) -> Unit)? = null,
) {
    val segments = 20
    // Rounds to the nearest segment and clamps, e.g. value 47 gives 9.4, so 9 segments; 130
    // becomes 20 and -5 becomes 0.
    val filled = ((value / 100f) * segments).roundToInt().coerceIn(0, segments)
    val seekModifier = if (onSeek != null) {
        // The handler is remembered per onSeek instance so the gesture is not restarted on recomposition
        val stableSeek = remember(onSeek) {
            PointerInputEventHandler {
                awaitEachGesture {
                    val down = awaitFirstDown()
                    // The press itself seeks, so a tap with no drag still reports a position;
                    // x=150 on a 300-pixel width gives 50, and points past either edge clamp to 0
                    // or 100.
                    onSeek((down.position.x / size.width * 100f).coerceIn(0f, 100f))
                    // Follows only the pointer that went down, ending when it lifts or is
                    // cancelled.
                    drag(down.id) { change ->
                        onSeek((change.position.x / size.width * 100f).coerceIn(0f, 100f))
                        // Marks each move as handled so other pointer handlers that check
                        // consumption do not also act on it.
                        change.consume()
                    }
                }
            }
        }
        // A new onSeek instance changes the keys and restarts the gesture loop, so later events
        // reach the current callback.
        Modifier.pointerInput(onSeek, stableSeek)
    } else {
        // With no onSeek the bar adds no input handling and is display-only.
        Modifier
    }
    Box(
        modifier = modifier
            .then(seekModifier)
            .fillMaxWidth()
            .height(16.dp) // box height includes 4px borders
            .drawBehind {
                // Draw a 4px border
                 drawRect(
                     color = PixelColors.WhiteFade,
                     topLeft = androidx.compose.ui.geometry.Offset(0f, 0f),
                     size = androidx.compose.ui.geometry.Size(size.width, 4f), // top
                 )
                 // Subtracting 4 from height or width places the bottom and right strips flush
                 // against the far edges.
                 drawRect(
                     color = PixelColors.WhiteFade,
                     topLeft = androidx.compose.ui.geometry.Offset(0f, size.height - 4f),
                     size = androidx.compose.ui.geometry.Size(size.width, 4f), // bottom
                 )
                 drawRect(
                     color = PixelColors.WhiteFade,
                     topLeft = androidx.compose.ui.geometry.Offset(0f, 0f),
                     size = androidx.compose.ui.geometry.Size(4f, size.height), // left
                 )
                 drawRect(
                     color = PixelColors.WhiteFade,
                     topLeft = androidx.compose.ui.geometry.Offset(size.width - 4f, 0f),
                     size = androidx.compose.ui.geometry.Size(4f, size.height), // right
                 )
            },
        contentAlignment = Alignment.CenterStart
    ) {
        // Draw a row of equal-width segments
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(12.dp)
                .padding(horizontal = 2.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            for (i in 0 until segments) {
                // Segments with an index below filled take fillColor, e.g. filled = 9 colours
                // indices 0 through 8.
                val segFill = if (i < filled) fillColor else bgColor
                // Weight 1 shares the padded row width equally among all 20 segments.
                Box(
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxSize()
                        .padding(horizontal = 0.5.dp) // Small gap between segments
                        .background(segFill, RoundedCornerShape(0.dp))
                )
            }
        }
    }
}
