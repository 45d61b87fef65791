/*
 * Saves the Discord activity type string to DataStore preferences, then notifies on the main
 * thread.
 */
package com.obdenix.music.ui.screens.settings.integrations

import android.content.Context
import androidx.datastore.preferences.core.edit
import com.obdenix.music.utils.dataStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun saveActivityType(context: Context, value: String) {
    context.dataStore.edit { it[com.obdenix.music.constants.discordActivityTypeKey] = value }
    // Runs only after edit returns, once the value has been written.
    withContext(Dispatchers.Main) {
        notifyPrefChanged()
    }
}
