/*
 * Exposes Preferences as a Boolean flow; each collect call forwards upstream values through a
 * fresh DiscordRpcEnabledCollector to the given collector.
 */
package com.obdenix.music.playback

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class DiscordRpcEnabledFlow(
    private val upstream: Flow<Preferences>,
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) = upstream.collect(
        collector = DiscordRpcEnabledCollector(collector),
    )
}
