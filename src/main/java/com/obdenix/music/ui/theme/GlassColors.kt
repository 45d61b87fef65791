/*
 * Holds the Glass palette as ARGB constants. Line and LineHi are white at alpha 0x17 and 0x2E,
 * roughly 9% and 18%, and serve as GlassDepth's THIN and THICK borders.
 */
package com.obdenix.music.ui.theme

import androidx.compose.ui.graphics.Color

/** Raw colour tokens of the Glass design. */
object GlassColors {
    val Bg = Color(0xFF08090A)
    val BgElevated = Color(0xFF0D0F0E)
    val Ink = Color(0xFFF6F4EE)
    val InkDim = Color(0xFF9A9D96)
    val InkFaint = Color(0xFF61645D)
    val Gold = Color(0xFFDCB37F)
    val Moss = Color(0xFF83A08D)
    val Clay = Color(0xFFBD8266)
    val Plum = Color(0xFF8D7FA0)
    val Line = Color(0x17FFFFFF)
    val LineHi = Color(0x2EFFFFFF)
    val Scrim = Color(0x99000000)
}
