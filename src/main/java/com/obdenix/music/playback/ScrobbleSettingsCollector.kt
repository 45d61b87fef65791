/*
 * Maps each Preferences snapshot to a triple of scrobble settings and emits it to the wrapped
 * collector.
 */
package com.obdenix.music.playback

import androidx.datastore.preferences.core.Preferences
import com.obdenix.music.constants.scrobbleDelayPercentKey
import com.obdenix.music.constants.scrobbleDelaySecondsKey
import com.obdenix.music.constants.scrobbleMinSongDurationKey
import kotlin.Triple
import kotlinx.coroutines.flow.FlowCollector

/**
 * The order is delay percent, then minimum song duration, then delay seconds, so an empty
 * Preferences emits Triple(0.5f, 30, 180).
 */
public inline fun ScrobbleSettingsCollector(
    collector: FlowCollector<Triple<Float, Int, Int>>,
): FlowCollector<Preferences> = FlowCollector<Preferences> { value ->
    collector.emit(
        Triple(
            value.get(scrobbleDelayPercentKey) ?: 0.5f, value.get(
                scrobbleMinSongDurationKey,
            ) ?: 30, value.get(scrobbleDelaySecondsKey) ?: 180,
        ),
    )
}
