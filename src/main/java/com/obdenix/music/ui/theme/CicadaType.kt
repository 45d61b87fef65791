/*
 * Defines fixed Compose text styles: headings and the active lyric line use CicadaDisplay, and
 * item, body, caption, navigation and player text use CicadaSans. Each style sets only family,
 * weight, size and line height, so colour and other attributes stay unspecified until the style is
 * used or merged. CicadaTypography maps several of these onto Material 3 slots.
 */
package com.obdenix.music.ui.theme

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

/**
 * Cicada type scale — display fonts for headings, body sans for reading.
 */
object CicadaType {
    /**
     * Display line heights are tight, 44sp on 40sp or about 1.1 times the size, against roughly
     * 1.4 for Body, which is 21sp on 15sp.
     */
    val DisplayXl = TextStyle(
        fontFamily = CicadaDisplay,
        fontWeight = FontWeight.SemiBold,
        fontSize = 40.sp,
        lineHeight = 44.sp,
    )
    val DisplayL = TextStyle(
        fontFamily = CicadaDisplay,
        fontWeight = FontWeight.SemiBold,
        fontSize = 32.sp,
        lineHeight = 38.sp,
    )
    val PageTitle = TextStyle(
        fontFamily = CicadaDisplay,
        fontWeight = FontWeight.SemiBold,
        fontSize = 28.sp,
        lineHeight = 34.sp,
    )
    val SectionTitle = TextStyle(
        fontFamily = CicadaDisplay,
        fontWeight = FontWeight.SemiBold,
        fontSize = 20.sp,
        lineHeight = 24.sp,
    )
    val ItemTitle = TextStyle(
        fontFamily = CicadaSans,
        fontWeight = FontWeight.Medium,
        fontSize = 16.sp,
        lineHeight = 20.sp,
    )
    val Body = TextStyle(
        fontFamily = CicadaSans,
        fontWeight = FontWeight.Normal,
        fontSize = 15.sp,
        lineHeight = 21.sp,
    )
    /**
     * Has the same metrics as Body but Medium weight, so switching between the two changes
     * emphasis without shifting line layout.
     */
    val BodyMedium = TextStyle(
        fontFamily = CicadaSans,
        fontWeight = FontWeight.Medium,
        fontSize = 15.sp,
        lineHeight = 21.sp,
    )
    val Secondary = TextStyle(
        fontFamily = CicadaSans,
        fontWeight = FontWeight.Normal,
        fontSize = 13.sp,
        lineHeight = 18.sp,
    )
    val Caption = TextStyle(
        fontFamily = CicadaSans,
        fontWeight = FontWeight.Medium,
        fontSize = 11.sp,
        lineHeight = 15.sp,
    )
    /**
     * Differs from Caption only in its 14sp line height, one sp tighter.
     */
    val Navigation = TextStyle(
        fontFamily = CicadaSans,
        fontWeight = FontWeight.Medium,
        fontSize = 11.sp,
        lineHeight = 14.sp,
    )
    val PlayerTitle = TextStyle(
        fontFamily = CicadaSans,
        fontWeight = FontWeight.SemiBold,
        fontSize = 15.sp,
        lineHeight = 19.sp,
    )
    val PlayerArtist = TextStyle(
        fontFamily = CicadaSans,
        fontWeight = FontWeight.Normal,
        fontSize = 12.sp,
        lineHeight = 16.sp,
    )
    /**
     * The active and inactive lyric styles differ in family, weight and size, 26sp against 20sp,
     * so a line changing state also changes height, from 27sp to 33sp.
     */
    val LyricsActive = TextStyle(
        fontFamily = CicadaDisplay,
        fontWeight = FontWeight.SemiBold,
        fontSize = 26.sp,
        lineHeight = 33.sp,
    )
    val LyricsInactive = TextStyle(
        fontFamily = CicadaSans,
        fontWeight = FontWeight.Medium,
        fontSize = 20.sp,
        lineHeight = 27.sp,
    )
}
