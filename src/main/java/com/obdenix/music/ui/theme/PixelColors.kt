/*
 * A fixed grey palette with translucent black and white overlays and blue and light grey tints.
 * cycleColor picks greys by any integer, so callers can rotate through them without bounds checks.
 */
package com.obdenix.music.ui.theme

import androidx.compose.ui.graphics.Color

object PixelColors {
    val White = Color.White
    val LightGrey = Color(0xFFB0B0B0)
    val MediumGrey = Color(0xFF808080)
    val DarkGrey = Color(0xFF404040)
    val Charcoal = Color(0xFF2A2A2A)
    val DarkBg = Color(0xFF1A1A1A)
    val NearBlack = Color(0xFF0D0D0D)
    val Black = Color(0xFF000000)
    val GreyAccent = Color(0xFF999999)
    val SteelGrey = Color(0xFF666666)

    val Scanline = Black.copy(alpha = 0.18f)
    val WhiteFade = White.copy(alpha = 0.10f)

    val XpBlue = Color(0xFF003399)
    val XpBlueDark = Color(0xFF00153A)
    val Win95Grey = Color(0xFFC0C0C0)
    val Win95GreyLight = Color(0xFFDFDFDF)

    /**
     * Index -1 gives (-1 % 5 + 5) % 5 = 4, which is LightGrey; index 7 gives 2, which is
     * SteelGrey.
     */
    fun cycleColor(index: Int): Color {
        val cycle = listOf(MediumGrey, DarkGrey, SteelGrey, GreyAccent, LightGrey)
        // Wrap negative indices into range as well.
        return cycle[(index % cycle.size + cycle.size) % cycle.size]
    }
}
