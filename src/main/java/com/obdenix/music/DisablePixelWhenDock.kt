/*
 * Turns pixel mode off whenever dock mode is also on, and otherwise leaves both states unchanged.
 */
package com.obdenix.music

internal fun disablePixelWhenDock(
    dockModeState: androidx.compose.runtime.MutableState<Boolean>,
    pixelModeState: androidx.compose.runtime.MutableState<Boolean>,
) {
    if (dockModeState.value && pixelModeState.value) pixelModeState.value = false
}
