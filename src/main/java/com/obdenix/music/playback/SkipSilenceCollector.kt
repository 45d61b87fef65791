/*
 * Maps each Preferences snapshot to a Pair of the skip-silence flag and the instant skip-silence
 * flag for the wrapped collector.
 */
package com.obdenix.music.playback

import androidx.datastore.preferences.core.Preferences
import com.obdenix.music.constants.skipSilenceInstantKey
import com.obdenix.music.constants.skipSilenceKey
import kotlin.Pair
import kotlinx.coroutines.flow.FlowCollector

/**
 * Each flag defaults to false on its own, so an empty Preferences emits false to false.
 */
public inline fun SkipSilenceCollector(
    collector: FlowCollector<Pair<Boolean, Boolean>>,
): FlowCollector<Preferences> = FlowCollector<Preferences> { value ->
    collector.emit(
        (value.get(skipSilenceKey) ?: false) to (value.get(
            skipSilenceInstantKey,
        ) ?: false),
    )
}
