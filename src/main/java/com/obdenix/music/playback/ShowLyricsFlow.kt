/*
 * Maps each upstream preferences snapshot to the show lyrics setting, which reads true while the
 * key is unset.
 */
package com.obdenix.music.playback

import androidx.datastore.preferences.core.Preferences
import com.obdenix.music.constants.showLyricsKey
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ShowLyricsFlow(
    private val upstream: Flow<Preferences>,
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect { prefs ->
            val value = prefs[showLyricsKey] ?: true
            // Emits on every snapshot, even when the value did not change.
            collector.emit(value)
        }
    }
}
