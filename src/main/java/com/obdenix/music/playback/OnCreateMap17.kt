package com.obdenix.music.playback

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Cold flow: each collect starts its own upstream collection, and nothing is cached or
 * deduplicated.
 */
class OnCreateMap17(
    private val upstream: Flow<Preferences>,
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect(
            OnCreateMap17Collector(
                collector = collector,
            ),
        )
    }
}
