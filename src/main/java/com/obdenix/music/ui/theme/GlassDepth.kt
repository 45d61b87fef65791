/*
 * Enumerates three glass presets, each bundling a two-stop white fill, a border colour, a sheen
 * strength and an elevation. Every property grows from THIN through GLASS to THICK, so declaration
 * order matches depth.
 */
package com.obdenix.music.ui.theme

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** Three levels of glass at increasing depth/lift. */
enum class GlassDepth(
    val fill: List<Color>,
    val border: Color,
    val sheen: Float,
    val elevation: Dp,
) {
    THIN(
        fill = listOf(Color.White.copy(alpha = 0.05f), Color.White.copy(alpha = 0.015f)),
        border = GlassColors.Line,
        sheen = 0.10f,
        elevation = 10.dp,
    ),
    /**
     * Its 16% white border sits between Line and LineHi.
     */
    GLASS(
        fill = listOf(Color.White.copy(alpha = 0.10f), Color.White.copy(alpha = 0.025f)),
        border = Color.White.copy(alpha = 0.16f),
        sheen = 0.16f,
        elevation = 18.dp,
    ),
    THICK(
        fill = listOf(Color.White.copy(alpha = 0.16f), Color.White.copy(alpha = 0.045f)),
        border = GlassColors.LineHi,
        sheen = 0.22f,
        elevation = 26.dp,
    ),
}
