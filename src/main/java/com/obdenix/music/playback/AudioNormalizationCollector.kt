/*
 * Turns each upstream Preferences value into the audio normalization setting, reading
 * audioNormalizationKey and emitting true when that key is absent.
 */
package com.obdenix.music.playback

import androidx.datastore.preferences.core.Preferences
import com.obdenix.music.constants.audioNormalizationKey
import kotlinx.coroutines.flow.FlowCollector

internal class AudioNormalizationCollector<T>(
    private val collector: FlowCollector<Boolean>,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        collector.emit((value as Preferences)[audioNormalizationKey] ?: true)
    }
}
