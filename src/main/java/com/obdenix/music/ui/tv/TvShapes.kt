package com.obdenix.music.ui.tv

import androidx.compose.foundation.shape.CornerBasedShape
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape

/**
 * Each shape is a getter that reads skin() and builds a new shape on every access, so no shape is
 * cached.
 */
object TvShapes {
    val r4: CornerBasedShape get() = RoundedCornerShape(skin().r4)
    val r6: CornerBasedShape get() = RoundedCornerShape(skin().r6)
    val r8: CornerBasedShape get() = RoundedCornerShape(skin().r8)
    val r16: CornerBasedShape get() = RoundedCornerShape(skin().r16)
    /**
     * The integer is a percentage, so 50 rounds each corner to half the shorter side.
     */
    val pill: CornerBasedShape get() = RoundedCornerShape(50)
    val circle: CornerBasedShape get() = CircleShape
}
