/*
 * Exposes every TV color as a computed property, so callers use one fixed name while the value
 * comes from whichever skin object skin() returns when the property is read.
 */
package com.obdenix.music.ui.tv

import androidx.compose.ui.graphics.Color

/**
 * Semantic color surface for the TV UI. Each value is read from the
 * active TV skin via [skin].
 */
object TvColors {
    /**
     * These have no backing field: each read calls skin() again, so nothing is cached here, and a
     * read sees the skin returned at that moment.
     */
    val bg: Color get() = skin().bg
    val surf: Color get() = skin().surf
    val surf2: Color get() = skin().surf2
    val line: Color get() = skin().line
    val lineSoft: Color get() = skin().lineSoft
    val lineHi: Color get() = skin().lineHi

    val text: Color get() = skin().text
    val muted: Color get() = skin().muted
    val faint: Color get() = skin().faint
    val dim: Color get() = skin().dim

    /**
     * Every getter reads a field of the same name from the skin, so adding a color here means
     * adding that field to the skin type first.
     */
    val paper: Color get() = skin().paper
    val onPaper: Color get() = skin().onPaper
    val paperBorder: Color get() = skin().paperBorder

    val accent: Color get() = skin().accent

    val buttonBg: Color get() = skin().buttonBg
    val buttonBorder: Color get() = skin().buttonBorder
    val cardBg: Color get() = skin().cardBg
    val cardBorder: Color get() = skin().cardBorder
    val iconBg: Color get() = skin().iconBg
    val iconBorder: Color get() = skin().iconBorder
    val chipBg: Color get() = skin().chipBg
    val chipBorder: Color get() = skin().chipBorder
    val chipBorderHi: Color get() = skin().chipBorderHi
    val searchBarBg: Color get() = skin().searchBarBg
    val searchBarBorder: Color get() = skin().searchBarBorder
    val tabBg: Color get() = skin().tabBg
    val tabBorder: Color get() = skin().tabBorder
    val tabDivider: Color get() = skin().tabDivider
    /**
     * shadow and shadowColor are separate skin fields, so a skin may give them different values.
     */
    val shadow: Color get() = skin().shadow
    val shadowColor: Color get() = skin().shadowColor
    val infoBg: Color get() = skin().infoBg
    val infoBorder: Color get() = skin().infoBorder
    val desc: Color get() = skin().desc
    val objectBg: Color get() = skin().objectBg
    val groove: Color get() = skin().groove
    val monoPaper: Color get() = skin().monoPaper
    val monoDark: Color get() = skin().monoDark
    val statBg: Color get() = skin().statBg
    val statBorder: Color get() = skin().statBorder
    val drawerBg: Color get() = skin().drawerBg
}
