/*
 * Builds the player seek bar's Material 3 slider colours from one accent colour: thumb and active
 * track take the accent, tick marks are transparent, and the inactive track is a faded accent
 * whose alpha depends on the theme.
 */
package com.obdenix.music.ui.theme

import androidx.compose.material3.SliderColors
import androidx.compose.material3.SliderDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.obdenix.music.constants.PlayerBackgroundStyle

object PlayerSliderColors {
    /** Seek-bar colours from the player's accent; over artwork backgrounds the inactive track is a faint accent. */
    @Composable
    fun getSliderColors(color: Color, style: PlayerBackgroundStyle, useDarkTheme: Boolean): SliderColors =
        SliderDefaults.colors(
            thumbColor = color,
            activeTrackColor = color,
            inactiveTrackColor = when (style) {
                // The inactive track is the accent at 25% alpha in dark theme and 35% in light
                // theme.
                PlayerBackgroundStyle.APPLE_MUSIC -> color.copy(alpha = if (useDarkTheme) 0.25f else 0.35f)
            },
            activeTickColor = Color.Transparent,
            inactiveTickColor = Color.Transparent,
        )
}
