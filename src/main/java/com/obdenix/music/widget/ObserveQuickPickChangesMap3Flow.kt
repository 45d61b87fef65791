package com.obdenix.music.widget

import com.obdenix.music.db.entities.Song
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

// Flow of song snapshots built from an upstream flow of song lists.
class ObserveQuickPickChangesMap3Flow(
    private val upstream: Flow<List<Song>>,
) : Flow<List<PlaylistWidgetManager.SongSnapshot>> {
    override suspend fun collect(collector: FlowCollector<List<PlaylistWidgetManager.SongSnapshot>>) {
        // Each collect subscribes to upstream afresh, so upstream errors and cancellation reach
        // the caller directly.
        upstream.collect(ObserveQuickPickChangesMap3Collector(collector))
    }
}
