/*
 * Saves an enum's constant name to the app's preference DataStore in one suspending edit, handing
 * the actual write to setEnumPreferenceAgain.
 */
package com.obdenix.music.ui.screens.library

import android.content.Context

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit

import com.obdenix.music.utils.dataStore

private suspend inline fun <reified T : Enum<T>> Context.saveEnumPreferenceAgain(
    key: Preferences.Key<String>,
    value: T,
) {
    // Edit runs the block as one atomic change and suspends until it has been persisted.
    dataStore.edit { preferences ->
        preferences.setEnumPreferenceAgain(key, value)
    }
}
