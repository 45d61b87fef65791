/*
 * Forwards to onPrefChanged, which both save helpers here call after writing.
 */
package com.obdenix.music.ui.screens.settings.integrations

fun notifyPrefChanged() {
    onPrefChanged()
}
