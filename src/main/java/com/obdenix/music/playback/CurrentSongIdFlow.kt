/*
 * Turns a flow of nullable Song values into their ids; each collect call subscribes upstream
 * through a new CurrentSongIdCollector.
 */
package com.obdenix.music.playback

import com.obdenix.music.db.entities.Song
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class CurrentSongIdFlow(
    private val upstream: Flow<Song?>,
) : Flow<String?> {
    override suspend fun collect(collector: FlowCollector<String?>) = upstream.collect(
        collector = CurrentSongIdCollector(collector),
    )
}
