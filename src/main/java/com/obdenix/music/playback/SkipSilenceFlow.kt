/*
 * Wraps a Preferences flow as a cold flow of skip-silence flag pairs.
 */
package com.obdenix.music.playback

import androidx.datastore.preferences.core.Preferences
import kotlin.Pair
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class SkipSilenceFlow(
    private val upstream: Flow<Preferences>,
) : Flow<Pair<Boolean, Boolean>> {
    /**
     * Each upstream value yields exactly one Pair, and the pairs are emitted in order.
     */
    override suspend fun collect(collector: FlowCollector<Pair<Boolean, Boolean>>) {
        upstream.collect(
            SkipSilenceCollector(
                collector = collector,
            ),
        )
    }
}
