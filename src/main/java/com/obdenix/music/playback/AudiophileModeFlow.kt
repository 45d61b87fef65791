/*
 * Maps each upstream preferences snapshot to the audiophile mode setting, reading false while the
 * key is unset.
 */
package com.obdenix.music.playback

import androidx.datastore.preferences.core.Preferences
import com.obdenix.music.constants.audiophileModeKey
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class AudiophileModeFlow(
    private val upstream: Flow<Preferences>,
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect { prefs ->
            val value = prefs[audiophileModeKey] ?: false
            // Emits on every snapshot, so repeated equal values reach the collector.
            collector.emit(value)
        }
    }
}
