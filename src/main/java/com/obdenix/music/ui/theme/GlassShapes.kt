package com.obdenix.music.ui.theme

import androidx.compose.foundation.shape.CornerBasedShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.unit.dp

/**
 * Corner shapes for glass surfaces, from small controls (12dp) up to hero panels (36dp),
 * plus a fully rounded pill.
 */
object GlassShapes {
    val Control: CornerBasedShape = RoundedCornerShape(12.dp)
    val SmallSurface: CornerBasedShape = RoundedCornerShape(16.dp)
    val Card: CornerBasedShape = RoundedCornerShape(22.dp)
    val Featured: CornerBasedShape = RoundedCornerShape(28.dp)
    val Hero: CornerBasedShape = RoundedCornerShape(36.dp)
    /**
     * A 50 percent radius is half the shorter side, so a surface of any height becomes a capsule
     * with fully round ends.
     */
    val Pill: CornerBasedShape = RoundedCornerShape(percent = 50)
}
