/*
 * Presents a Preferences flow as a Boolean flow; each collect call starts upstream collection
 * through a fresh AudioNormalizationCollector, so settings changes arrive as Booleans.
 */
package com.obdenix.music.playback

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class AudioNormalizationFlow(
    private val upstream: Flow<Preferences>,
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) = upstream.collect(
        collector = AudioNormalizationCollector(collector),
    )
}
