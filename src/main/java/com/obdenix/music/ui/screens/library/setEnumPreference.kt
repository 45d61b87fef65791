/*
 * Stores an enum in a mutable preferences snapshot under a string key, as its constant name.
 */
package com.obdenix.music.ui.screens.library

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences

internal fun MutablePreferences.setEnumPreference(key: Preferences.Key<String>, value: Enum<*>) {
    this[key] = value.name
}
