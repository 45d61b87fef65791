/*
 * Turns each Preferences snapshot into a crossfade triple of enabled, duration and gapless values,
 * and emits it to the wrapped collector.
 */
package com.obdenix.music.playback

import androidx.datastore.preferences.core.Preferences
import com.obdenix.music.constants.crossfadeDurationKey
import com.obdenix.music.constants.crossfadeEnabledKey
import com.obdenix.music.constants.crossfadeGaplessKey
import kotlin.Triple
import kotlinx.coroutines.flow.FlowCollector

/**
 * Keys that are absent fall back to defaults, so an empty Preferences emits Triple(false, 5.0f,
 * true), once per upstream value.
 */
public inline fun CrossfadeSettingsCollector(
    collector: FlowCollector<Triple<Boolean, Float, Boolean>>,
): FlowCollector<Preferences> = FlowCollector<Preferences> { value ->
    collector.emit(
        Triple(
            value.get(crossfadeEnabledKey) ?: false,
            value.get(crossfadeDurationKey) ?: 5.0f,
            value.get(crossfadeGaplessKey) ?: true,
        ),
    )
}
