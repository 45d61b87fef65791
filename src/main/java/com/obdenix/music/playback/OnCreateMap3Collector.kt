/*
 * Maps each Preferences snapshot to the audio normalization flag; unlike the other Boolean
 * settings here, an absent key gives true.
 */
package com.obdenix.music.playback

import androidx.datastore.preferences.core.Preferences
import com.obdenix.music.constants.audioNormalizationKey
import kotlinx.coroutines.flow.FlowCollector

public inline fun OnCreateMap3Collector(
    collector: FlowCollector<Boolean>,
): FlowCollector<Preferences> = FlowCollector<Preferences> { value ->
    collector.emit(
        value.get(audioNormalizationKey) ?: true,
    )
}
