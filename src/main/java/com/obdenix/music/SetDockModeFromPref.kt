/*
 * Copies the stored dock-mode preference into the dock-mode UI state.
 */
package com.obdenix.music

internal fun setDockModeFromPref(
    dockModeState: androidx.compose.runtime.MutableState<Boolean>,
    isDockModePref: Boolean,
) {
    dockModeState.value = isDockModePref
}
