/*
 * Maps each upstream preferences snapshot to the audio offload setting, reading false while the
 * key is unset.
 */
package com.obdenix.music.playback

import androidx.datastore.preferences.core.Preferences
import com.obdenix.music.constants.audioOffload
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class AudioOffloadFlow(
    private val upstream: Flow<Preferences>,
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect { prefs ->
            val value = prefs[audioOffload] ?: false
            // Emits on every snapshot, even when the value did not change.
            collector.emit(value)
        }
    }
}
