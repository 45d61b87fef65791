package com.obdenix.music.widget

import com.obdenix.music.db.entities.Song
import kotlinx.coroutines.flow.FlowCollector

// Maps each emitted song list to song snapshots and forwards it downstream.
class ObserveQuickPickChangesMap4Collector(
    private val downstream: FlowCollector<List<PlaylistWidgetManager.SongSnapshot>>,
) : FlowCollector<List<Song>> {
    override suspend fun emit(value: List<Song>) {
        // Keeps only id and thumbnail URL, in order; an empty list still emits an empty list.
        downstream.emit(value.map { song -> PlaylistWidgetManager.SongSnapshot(song.id, song.thumbnailUrl) })
    }
}
