/*
 * Wraps a Preferences flow as a cold flow of scrobble triples, which ScrobbleSettingsCollector
 * builds from each value.
 */
package com.obdenix.music.playback

import androidx.datastore.preferences.core.Preferences
import kotlin.Triple
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ScrobbleSettingsFlow(
    private val upstream: Flow<Preferences>,
) : Flow<Triple<Float, Int, Int>> {
    /**
     * The order of values and any upstream errors pass through unchanged.
     */
    override suspend fun collect(collector: FlowCollector<Triple<Float, Int, Int>>) {
        upstream.collect(
            ScrobbleSettingsCollector(
                collector = collector,
            ),
        )
    }
}
