package com.obdenix.music.ui.player

import androidx.compose.runtime.MutableFloatState
import androidx.datastore.preferences.core.MutablePreferences

import com.obdenix.music.constants.sleepTimerDefaultKey

fun saveSleepTimerDefault2(
    preferences: MutablePreferences,
    sleepTimerValue: MutableFloatState
 ) {
    preferences[sleepTimerDefaultKey] = sleepTimerValue.floatValue
}
