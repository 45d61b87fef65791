/*
 * Exposes an ExpandState through composition; without an enclosing provider, reads fall back to a
 * default instance.
 */
@file:JvmName("ExpandStateKt")

package com.obdenix.music.ui.liquid

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalOf

val LocalExpandState: ProvidableCompositionLocal<ExpandState> = compositionLocalOf { ExpandState() }
