package com.obdenix.music.cicada

import android.content.Context
import androidx.datastore.preferences.core.edit
import com.obdenix.music.constants.AudioQualityKey
import com.obdenix.music.utils.dataStore

/** Maximum quality asks for the highest stream quality; off gives the choice back to AUTO. */
suspend fun cicadaMaxQualityUpdate(context: Context, enabled: Boolean) {
    context.dataStore.edit { it[AudioQualityKey] = if (enabled) "HIGH" else "AUTO" }
}
