/*
 * Wraps a Preferences flow as a cold Boolean flow of the now-playing setting.
 */
package com.obdenix.music.playback

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class LastFmNowPlayingFlow(
    private val upstream: Flow<Preferences>,
) : Flow<Boolean> {
    /**
     * Each upstream value gives one Boolean, emitted in order, and repeated values are not
     * filtered.
     */
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect(
            LastFmNowPlayingCollector(
                collector = collector,
            ),
        )
    }
}
