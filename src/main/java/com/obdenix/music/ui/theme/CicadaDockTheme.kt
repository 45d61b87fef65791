package com.obdenix.music.ui.theme

import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.staticCompositionLocalOf

/**
 * Mutable flag telling consumers whether they are painting in dock mode;
 * defaults to false.
 */
val LocalDockMode = staticCompositionLocalOf { mutableStateOf(false) }
