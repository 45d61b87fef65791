package com.obdenix.music.ui.theme

import androidx.compose.ui.graphics.Color

/**
 * Cicada color palette — deep dark background with glass atmosphere.
 */
object CicadaColors {
    // Upper alpha bounds for the atmosphere and glass tint layers.
    const val AtmosphereMaxAlpha = 0.08f
    const val GlassTintMaxAlpha = 0.05f

    // Core surfaces.
    val Solid = Color(0xFF08090B)
    /**
     * Both core surfaces are opaque. SolidElevated is a slightly lighter near-black, and
     * Background resolves to it.
     */
    val SolidElevated = Color(0xFF0D1014)
    val Soft = Color(0x08FFFFFF)

    // Glass tiers.
    val GlassClear = Color(0x0AFFFFFF)
    /**
     * Glass tiers are white over the background at rising ARGB alpha: 0x0A, 0x16, 0x22 and 0x2C,
     * about 4%, 9%, 13% and 17%.
     */
    val GlassRegular = Color(0x16FFFFFF)
    val GlassStrong = Color(0x22FFFFFF)
    val GlassFocused = Color(0x2CFFFFFF)

    // Glass borders — solid rgba values.
    val GlassClearBorder = Color(0x12FFFFFF)
    val GlassRegularBorder = Color(0x18FFFFFF)
    val GlassStrongBorder = Color(0x20FFFFFF)
    val GlassFocusedBorder = Color(0x28FFFFFF)

    // Dividers. Normal lists get a faint ruled line; selected rows and strong
    // containers can step up.
    val Divider = Color(0x12FFFFFF)
    val DividerStrong = Color(0x1AFFFFFF)

    // Glass edge — a hair of surface tint, the same value as the regular glass
    // border.
    val GlassEdge = CicadaColors.GlassRegularBorder

    val TextHigh = Color(0xFFF6F7FA)
    val TextPrimary = Color(0xFFECEEF4)
    val TextSecondary = Color(0xFFBAC1D6)
    val TextFaint = Color(0xFF8B93A9)
    val TextOnGlass = Color(0xFFFFFFFF)

    // Modal dim — the full-screen scrim drawn behind floating surfaces.
    val DimTypical = Color(0x45000000)
    val DimMax = Color(0x85000000)

    val Spotify = Color(0xFF1DB954)
    val YouTube = Color(0xFFFF3B30)

    val Error = Color(0xFFFF6B6B)

    // Specialized fills.
    val Background: Color get() = SolidElevated
    val CardBg: Color get() = GlassRegular
    val ChipBg = Color(0x14FFFFFF)
    val PillBg: Color get() = GlassStrong
    /**
     * An alpha of 0.10 is about 26 of 255.
     */
    val SkeletonBase: Color get() = Color.White.copy(alpha = 0.10f)
}
