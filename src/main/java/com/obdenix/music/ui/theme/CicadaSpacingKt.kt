@file:JvmName("CicadaSpacingKt")

package com.obdenix.music.ui.theme

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

@Composable
fun rememberPageEdge(): Dp {
    val configuration = LocalConfiguration.current
    // Reading LocalConfiguration recomposes this when the width changes, for example on rotation.
    return pageEdgeFor(configuration.screenWidthDp)
}

/**
 * Pure: return the appropriate horizontal page-edge padding for a given
 * screen width in dp. Composables should call [rememberPageEdge].
 *
 *   ≤360 dp  →  16 dp
 *   ≤599 dp  →  20 dp
 *   ≤839 dp  →  24 dp
 *   ≥840 dp  →  32 dp
 */
internal fun pageEdgeFor(screenWidthDp: Int): Dp = when {
    // Bounds are inclusive: 360 dp gives 16 dp, 361 gives 20 dp and 600 gives 24 dp.
    screenWidthDp <= 360 -> 16.dp
    screenWidthDp <= 599 -> 20.dp
    screenWidthDp <= 839 -> 24.dp
    else -> 32.dp
}
