package com.obdenix.music.ui.tv

import androidx.datastore.preferences.core.MutablePreferences
import com.obdenix.music.constants.AudioQualityKey
import com.obdenix.music.constants.audioTrackPlaybackParamsKey

/** Sets the audio quality to "HIGH" and turns on audio track playback params. */
internal suspend fun settings__setAudioPrefs(preferences: MutablePreferences) {
    // Always overwrites any previously stored quality and playback params setting.
    preferences[AudioQualityKey] = "HIGH"
    preferences[audioTrackPlaybackParamsKey] = true
}
