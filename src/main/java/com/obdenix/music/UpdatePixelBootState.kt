package com.obdenix.music

internal fun updatePixelBootState(
    pixelModeState: androidx.compose.runtime.MutableState<Boolean>,
    prevPixelMode: androidx.compose.runtime.MutableState<Boolean>,
    bootPlayed: androidx.compose.runtime.MutableState<Boolean>,
    showBoot: androidx.compose.runtime.MutableState<Boolean>,
) {
    // Show the boot animation only when pixel mode is newly switched on and it hasn't played yet
    if (pixelModeState.value && !prevPixelMode.value && !bootPlayed.value) {
        showBoot.value = true
    }
    // Recording the value after the check means only off-to-on transitions trigger the boot.
    prevPixelMode.value = pixelModeState.value
}
