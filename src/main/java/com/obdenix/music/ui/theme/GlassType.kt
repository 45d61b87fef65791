/*
 * Fixed text styles read straight from this object, with no state computed at run time. Every
 * CicadaDisplay style uses negative em tracking, which scales with font size; only PlayerArtist
 * fixes a color.
 */
package com.obdenix.music.ui.theme

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.sp

/**
 * Text styles for glass surfaces: CICADA Display for headlines and section titles,
 * CICADA Sans for items, body text and metadata.
 */
object GlassType {
    /**
     * Line height 38sp sits below the 40sp font size, so wrapped headline lines set tighter than
     * the glyphs; -0.035em tracking works out to -1.4sp here.
     */
    val DisplayXl = TextStyle(
        fontFamily = CicadaDisplay,
        fontWeight = FontWeight.ExtraBold,
        fontSize = 40.sp,
        lineHeight = 38.sp,
        letterSpacing = (-0.035).em,
    )

    val DisplayL = TextStyle(
        fontFamily = CicadaDisplay,
        fontWeight = FontWeight.ExtraBold,
        fontSize = 34.sp,
        lineHeight = 33.sp,
        letterSpacing = (-0.04).em,
    )

    val PageTitle = TextStyle(
        fontFamily = CicadaDisplay,
        fontWeight = FontWeight.ExtraBold,
        fontSize = 30.sp,
        lineHeight = 29.sp,
        letterSpacing = (-0.04).em,
    )

    /**
     * Unlike the larger display styles, the 23sp line height exceeds the 20sp size, which leaves
     * room between wrapped title lines.
     */
    val SectionTitle = TextStyle(
        fontFamily = CicadaDisplay,
        fontWeight = FontWeight.Bold,
        fontSize = 20.sp,
        lineHeight = 23.sp,
        letterSpacing = (-0.025).em,
    )

    val ItemTitle = TextStyle(
        fontFamily = CicadaSans,
        fontWeight = FontWeight.SemiBold,
        fontSize = 14.sp,
        lineHeight = 18.sp,
        letterSpacing = (-0.01).em,
    )

    val Body = TextStyle(
        fontFamily = CicadaSans,
        fontWeight = FontWeight.Normal,
        fontSize = 14.sp,
        lineHeight = 20.sp,
        letterSpacing = (-0.005).em,
    )

    val BodyMedium = TextStyle(
        fontFamily = CicadaSans,
        fontWeight = FontWeight.Medium,
        fontSize = 14.sp,
        lineHeight = 20.sp,
        letterSpacing = (-0.005).em,
    )

    val Secondary = TextStyle(
        fontFamily = CicadaSans,
        fontWeight = FontWeight.Normal,
        fontSize = 12.sp,
        lineHeight = 16.sp,
        letterSpacing = (-0.005).em,
    )

    /**
     * No letterSpacing is set, so Caption keeps the tracking of the style it is merged into, or
     * the default.
     */
    val Caption = TextStyle(
        fontFamily = CicadaSans,
        fontWeight = FontWeight.Medium,
        fontSize = 10.sp,
        lineHeight = 13.sp,
    )

    /**
     * This is the only positive tracking: 0.18em at 9sp adds about 1.6sp per letter, which spreads
     * small labels out.
     */
    val Eyebrow = TextStyle(
        fontFamily = CicadaSans,
        fontWeight = FontWeight.Bold,
        fontSize = 9.sp,
        lineHeight = 12.sp,
        letterSpacing = 0.18.em,
    )

    val PlayerTitle = TextStyle(
        fontFamily = CicadaSans,
        fontWeight = FontWeight.Bold,
        fontSize = 16.sp,
        lineHeight = 20.sp,
        letterSpacing = (-0.015).em,
    )

    /**
     * Carries GlassColors.InkDim, so text drawn with this style is dimmed unless the caller passes
     * its own color.
     */
    val PlayerArtist = TextStyle(
        fontFamily = CicadaSans,
        fontWeight = FontWeight.Normal,
        fontSize = 12.sp,
        lineHeight = 16.sp,
        color = GlassColors.InkDim,
    )
}
