/*
 * Puts the name under the Discord activity name key in preferences being edited, overwriting any
 * earlier value.
 */
package com.obdenix.music.ui.screens.settings.integrations

import androidx.datastore.preferences.core.MutablePreferences

fun setDiscordActivityName(prefs: MutablePreferences, name: String) {
    prefs[com.obdenix.music.constants.discordActivityNameKey] = name
}
