/*
 * Corner-radius tokens from 10 dp to 28 dp, plus a percentage-based pill; CicadaMaterialShapes
 * maps five of them onto the Material 3 shape scale.
 */
package com.obdenix.music.ui.theme

import androidx.compose.foundation.shape.CornerBasedShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.unit.dp

/**
 * Cicada corner shape tokens.
 */
object CicadaShapes {
    val Control: CornerBasedShape = RoundedCornerShape(10.dp)
    val SmallSurface: CornerBasedShape = RoundedCornerShape(14.dp)
    val Card: CornerBasedShape = RoundedCornerShape(16.dp)
    val Search: CornerBasedShape = RoundedCornerShape(18.dp)
    val Featured: CornerBasedShape = RoundedCornerShape(20.dp)
    val Player: CornerBasedShape = RoundedCornerShape(24.dp)
    val Sheet: CornerBasedShape = RoundedCornerShape(28.dp)
    /**
     * The Int overload is a percent, so 50 rounds each corner by half the shorter side, giving a
     * capsule at any size.
     */
    val Pill: CornerBasedShape = RoundedCornerShape(50)
    val QuickAccess: CornerBasedShape = RoundedCornerShape(12.dp)
}
