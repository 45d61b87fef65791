/*
 * Keeps one fixed composable lambda in a singleton object, so the same instance is reused, drawing
 * a dimmed skip label.
 */
package com.obdenix.music.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp

object `ComposableSingletons$SpotifyLoginScreenKt` {
    /**
     * The RowScope receiver means this runs inside a Row; alpha 0.5 halves white's opacity.
     */
    internal val `lambda$1311632707`: @Composable RowScope.() -> Unit = {
        Text(
            text = "Skip — I'll do this later",
            color = Color.White.copy(alpha = 0.5f),
            fontSize = 14.sp,
        )
    }
}
