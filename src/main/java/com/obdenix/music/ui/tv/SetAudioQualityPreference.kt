package com.obdenix.music.ui.tv

import android.content.Context

import androidx.datastore.preferences.core.edit

import com.obdenix.music.constants.AudioQualityKey
import com.obdenix.music.utils.dataStore

/**
 * Set the audio quality tier.
 * When [on] is true, stores "HIGH". When false, stores "AUTO".
 */
internal suspend fun Context.setAudioQualityPreference(on: Boolean) {
    dataStore.edit {
        // Off writes "AUTO" rather than removing the key, unlike resetAudioQualityPreference, so a
        // value always stays stored.
        it[AudioQualityKey] = if (on) "HIGH" else "AUTO"
    }
}
