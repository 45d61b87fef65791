/*
 * Spacing scale in dp from 4 to 32, where Section repeats Xl's 20 dp.
 */
package com.obdenix.music.ui.theme

import androidx.compose.ui.unit.dp

/**
 * Spacing scale tokens.
 */
object CicadaSpacing {
    val Xs = 4.dp
    val Sm = 8.dp
    val Md = 12.dp
    val Lg = 16.dp
    val Xl = 20.dp
    val Xxl = 24.dp
    val Xxxl = 32.dp
    val Section = 20.dp
}
