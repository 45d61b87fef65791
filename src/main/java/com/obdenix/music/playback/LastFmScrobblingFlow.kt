/*
 * Presents a Preferences flow as a Boolean flow by collecting upstream through a new
 * LastFmScrobblingCollector on every collect call.
 */
package com.obdenix.music.playback

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class LastFmScrobblingFlow(
    private val upstream: Flow<Preferences>,
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) = upstream.collect(
        collector = LastFmScrobblingCollector(collector),
    )
}
