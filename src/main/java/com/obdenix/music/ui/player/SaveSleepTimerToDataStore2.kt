package com.obdenix.music.ui.player

import android.content.Context

import androidx.compose.runtime.MutableFloatState
import androidx.datastore.preferences.core.edit

import com.obdenix.music.utils.dataStore

suspend fun saveSleepTimerToDataStore2(
    context: Context,
    sleepTimerValue: MutableFloatState
 ) {
    context.dataStore.edit { preferences ->
        saveSleepTimerDefault2(preferences, sleepTimerValue)
    }
}
