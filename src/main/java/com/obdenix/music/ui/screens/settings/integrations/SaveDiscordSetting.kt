/*
 * Saves the value as the Discord activity name, then notifies on the main thread.
 */
package com.obdenix.music.ui.screens.settings.integrations

import android.content.Context
import androidx.datastore.preferences.core.edit
import com.obdenix.music.utils.dataStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun saveDiscordSetting(context: Context, value: String) {
    // The key is set by setDiscordActivityName, so it is chosen in one place.
    context.dataStore.edit { setDiscordActivityName(it, value) }
    withContext(Dispatchers.Main) {
        notifyPrefChanged()
    }
}
