/*
 * Writes the dock-mode UI state back through the preference setter, and calls it only when the
 * state and the preference differ.
 */
package com.obdenix.music

internal fun syncDockModePref(
    dockModeState: androidx.compose.runtime.MutableState<Boolean>,
    isDockModePref: Boolean,
    setIsDockModePref: (Boolean) -> Unit,
) {
    if (dockModeState.value != isDockModePref) {
        setIsDockModePref(dockModeState.value)
    }
}
