/*
 * Maps each Preferences value to the audioTrackPlaybackParamsKey setting, and forwards true
 * downstream when no value has been stored for that key.
 */
package com.obdenix.music.playback

import androidx.datastore.preferences.core.Preferences
import com.obdenix.music.constants.audioTrackPlaybackParamsKey
import kotlinx.coroutines.flow.FlowCollector

internal class AudioTrackPlaybackParamsCollector<T>(
    private val collector: FlowCollector<Boolean>,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        collector.emit((value as Preferences)[audioTrackPlaybackParamsKey] ?: true)
    }
}
