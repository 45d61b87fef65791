/*
 * Reads enableDiscordRPCKey from each Preferences value and emits it downstream, treating a
 * missing key as true so the setting defaults on.
 */
package com.obdenix.music.playback

import androidx.datastore.preferences.core.Preferences
import com.obdenix.music.constants.enableDiscordRPCKey
import kotlinx.coroutines.flow.FlowCollector

internal class DiscordRpcEnabledCollector<T>(
    private val collector: FlowCollector<Boolean>,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        collector.emit((value as Preferences)[enableDiscordRPCKey] ?: true)
    }
}
