/*
 * Wraps a Preferences flow as a cold Boolean flow of the audio normalization setting, which
 * OnCreateMap3Collector reads out of each value.
 */
package com.obdenix.music.playback

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class OnCreateMap3(
    private val upstream: Flow<Preferences>,
) : Flow<Boolean> {
    /**
     * Upstream errors and completion pass through unchanged.
     */
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect(
            OnCreateMap3Collector(
                collector = collector,
            ),
        )
    }
}
