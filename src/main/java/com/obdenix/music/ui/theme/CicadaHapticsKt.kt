@file:JvmName("CicadaHapticsKt")

package com.obdenix.music.ui.theme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext

/**
 * Returns the shared [CicadaHaptics] instance held by [HapticsHolder],
 * creating it from the application context on first use.
 */
@Composable
fun rememberCicadaHaptics(): CicadaHaptics {
    val context = LocalContext.current.applicationContext
    return remember(context) {
        // The instance in HapticsHolder is reused across compositions, and remember only re-runs
        // if the application context changes.
        HapticsHolder.instance ?: CicadaHaptics(context).also { HapticsHolder.instance = it }
    }
}

/**
 * Plays a strong tick when [isSelected] turns from false to true.
 */
@Composable
fun rememberNavSelectionHaptic(isSelected: Boolean, haptics: CicadaHaptics) {
    // Seeded with the first value, so a screen that starts out selected never ticks on first
    // composition.
    val previous = remember { mutableStateOf(isSelected) }
    LaunchedEffect(isSelected) {
        if (isSelected && !previous.value) {
            haptics.strongTick()
        }
        previous.value = isSelected
    }
}
