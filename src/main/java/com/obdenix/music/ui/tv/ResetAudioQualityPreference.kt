/*
 * Deletes the saved audio quality entry from the preferences DataStore, so the key is left unset.
 */
package com.obdenix.music.ui.tv

import android.content.Context

import androidx.datastore.preferences.core.edit

import com.obdenix.music.constants.AudioQualityKey
import com.obdenix.music.utils.dataStore

/**
 * Clear the saved audio quality preference.
 */
internal suspend fun Context.resetAudioQualityPreference() {
    dataStore.edit {
        // Unlike setAudioQualityPreference(false), which stores "AUTO", this leaves no value for
        // readers to see.
        it.remove(AudioQualityKey)
    }
}
