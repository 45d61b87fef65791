package com.obdenix.music.ui.theme

import androidx.compose.ui.graphics.Color

/** Colour tokens for the dock. */
object DockColors {
    // surfaces
    val SurfaceTop = Color(0x21FFFFFF)        // glassSurface() gradient start
    /**
     * White fading from about 13% alpha (0x21/255) to about 5% (0x0E/255).
     */
    val SurfaceBottom = Color(0x0EFFFFFF)     // glassSurface() gradient end
    val ButtonTop = Color(0x1FFFFFFF)         // glassButton() gradient start
    val ButtonBottom = Color(0x0BFFFFFF)
    val Border = Color(0x2BFFFFFF)
    val BorderSoft = Color(0x29FFFFFF)

    // text
    val TextPrimary = Color.White
    /**
     * Same value as NavIdle (white, about 48% alpha), but a separate token.
     */
    val TextSecondary = Color(0x7AFFFFFF)
    val NavIdle = Color(0x7AFFFFFF)
    val NavSelectedBg = Color(0x1AFFFFFF)

    // accents
    val Like = Color(0xFFFF6F91)
    val Wave = Color(0x85FFFFFF)
    val ArtFallbackTop = Color(0xFF202124)
    val ArtFallbackBottom = Color(0xFF080909)
}
