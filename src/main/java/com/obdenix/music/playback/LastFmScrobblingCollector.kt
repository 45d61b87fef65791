/*
 * Reads enableLastFMScrobblingKey from each Preferences value and emits false when it is unset,
 * unlike the other settings here, which default to true.
 */
package com.obdenix.music.playback

import androidx.datastore.preferences.core.Preferences
import com.obdenix.music.constants.enableLastFMScrobblingKey
import kotlinx.coroutines.flow.FlowCollector

internal class LastFmScrobblingCollector<T>(
    private val collector: FlowCollector<Boolean>,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        collector.emit((value as Preferences)[enableLastFMScrobblingKey] ?: false)
    }
}
