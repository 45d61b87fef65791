/*
 * Suspends while it writes an enum constant's name under a string preferences key.
 */
package com.obdenix.music.ui.screens.library

import android.content.Context
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import com.obdenix.music.utils.dataStore

class SaveEnumPreference(private val context: Context, private val key: Preferences.Key<String>, private val value: Enum<*>) {
    suspend operator fun invoke() {
        // Storing the name rather than the ordinal means the saved value does not depend on
        // declaration order.
        context.dataStore.edit { settings ->
            settings[key] = value.name
        }
    }
}
