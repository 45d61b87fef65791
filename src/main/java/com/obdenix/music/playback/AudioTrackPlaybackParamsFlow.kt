/*
 * Exposes a Preferences flow as a Boolean flow; collecting it collects upstream and routes every
 * value through a new AudioTrackPlaybackParamsCollector.
 */
package com.obdenix.music.playback

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class AudioTrackPlaybackParamsFlow(
    private val upstream: Flow<Preferences>,
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) = upstream.collect(
        collector = AudioTrackPlaybackParamsCollector(collector),
    )
}
