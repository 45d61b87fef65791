/*
 * Wraps a Preferences flow as a cold flow of crossfade triples, which reads nothing until it is
 * collected.
 */
package com.obdenix.music.playback

import androidx.datastore.preferences.core.Preferences
import kotlin.Triple
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class CrossfadeSettingsFlow(
    private val upstream: Flow<Preferences>,
) : Flow<Triple<Boolean, Float, Boolean>> {
    /**
     * Each upstream value is mapped and re-emitted in order, and completion and errors pass
     * through from upstream.
     */
    override suspend fun collect(collector: FlowCollector<Triple<Boolean, Float, Boolean>>) {
        upstream.collect(
            CrossfadeSettingsCollector(
                collector = collector,
            ),
        )
    }
}
