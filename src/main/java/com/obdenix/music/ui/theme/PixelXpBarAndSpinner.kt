/*
 * Two pixel-style composables that share no state. XpBar lays out a label, a progress bar fed with
 * xp as a percentage of xpToNext, and the level, and stacks an optional centred overlay text on
 * top. PixelSpinner draws 16 square cells forming the border of a 5x5 grid and spins the whole
 * canvas through a full turn every 800 ms.
 */
package com.obdenix.music.ui.theme

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Pixel-style XP bar: label, progress bar and level, with an optional "LEVEL UP!" overlay.
 */
@Composable
fun XpBar(
    xp: Float,
    xpToNext: Float,
    level: Int = 1,
    levelUp: Boolean = false,
    modifier: Modifier = Modifier
) {
    Box(modifier = modifier.fillMaxWidth()) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                "XP",
                style = pixelTextStyle(10, greyColor = PixelColors.SteelGrey)
            )
            // The bar gets a percentage: xp 30 of xpToNext 120 gives 25. It uses float division,
            // so an xpToNext of zero gives Infinity, or NaN when xp is also zero. The weight gives
            // the bar all the width the two texts leave.
            PixelProgressBar(
                value = xp / xpToNext * 100f,
                fillColor = PixelColors.SteelGrey,
                modifier = Modifier.weight(1f)
            )
            Text(
                "Lv.$level",
                style = pixelTextStyle(8, greyColor = PixelColors.SteelGrey)
            )
        }
        // Drawn after the Row inside the Box, so it sits on top of the bar, centred over the whole
        // width.
        if (levelUp) {
            Text(
                "LEVEL UP!",
                modifier = Modifier.align(Alignment.Center),
                textAlign = TextAlign.Center,
                style = pixelTextStyle(12, greyColor = PixelColors.White)
            )
        }
    }
}

/**
 * Pixel-style loading spinner: a rotating 5x5 ring of square pixels.
 */
@Composable
fun PixelSpinner(
    color: Color = PixelColors.MediumGrey,
    size: Dp = 24.dp,
    modifier: Modifier = Modifier
) {
    val infiniteTransition = rememberInfiniteTransition(label = "pixelSpinner")
    // Runs linearly from 0 to 360 degrees over 800 ms, then jumps back to 0. At 400 ms it is 180.
    val rotation by infiniteTransition.animateFloat(
        initialValue = 0f,
        targetValue = 360f,
        animationSpec = infiniteRepeatable(tween(800, easing = LinearEasing), RepeatMode.Restart),
        label = "spinnerRotation"
    )

    val pixelSize = 5

    // Outer ring pattern for the 5x5 grid
    val pixels = listOf(
        1, 1, 1, 1, 1, // row 0
        1, 0, 0, 0, 1, // row 1
        1, 0, 0, 0, 1, // row 2
        1, 0, 0, 0, 1, // row 3
        1, 1, 1, 1, 1  // row 4
    )

    // The rotation is read inside the graphicsLayer block, so each frame only updates the layer,
    // which turns about its centre, and the cells are not redrawn.
    Canvas(
        modifier = modifier
            .size(size)
            .graphicsLayer { rotationZ = rotation }
    ) {
        // The side is split into 9 equal units, five cells and four gaps. For example, 48 px gives
        // cells about 5.33 px wide.
        val cellSize = size.toPx() / (2 * pixelSize - 1)
        val totalWidth = size.toPx()
        // Gap between cells equals one cell
        val spacing = cellSize
        // The grid spans 5 cells plus 4 one-cell gaps, which is 9 cells. At 27 px the cell is 3,
        // the grid is 27 and both offsets are 0, so the grid is centred on the canvas and
        // fills it exactly.
        val gridSize = pixelSize * cellSize + (pixelSize - 1) * spacing
        val offsetX = (totalWidth - gridSize) / 2f
        val offsetY = (size.toPx() - gridSize) / 2f

        for (y in 0 until pixelSize) {
            for (x in 0 until pixelSize) {
                // Cells are stored row by row. Cell (2,0) has index 2 and is drawn, while cell
                // (2,2) has index 12 and is skipped.
                if (pixels[y * pixelSize + x] == 1) {
                    // Each column or row steps two units, so column 4 starts at 8 units and ends
                    // at the 9-unit edge.
                    val offset = Offset(x * (cellSize + spacing) + offsetX, y * (cellSize + spacing) + offsetY)
                    // The alpha is always set to 0.7, whatever alpha the given color has.
                    drawRect(
                        color = color.copy(alpha = 0.7f),
                        topLeft = offset,
                        size = Size(cellSize, cellSize)
                    )
                }
            }
        }
    }
}
