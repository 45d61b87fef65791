package com.obdenix.music.ui.screens.settings

import com.obdenix.music.db.entities.Playlist
import com.obdenix.music.db.entities.PlaylistEntity
import kotlinx.coroutines.flow.FlowCollector

// Maps each emitted list of playlists to their playlist entities before passing it on.
class PlaylistMapCollector(private val collector: FlowCollector<List<PlaylistEntity>>) : FlowCollector<List<Playlist>> {
    /**
     * Empty lists pass through as empty lists, and playlist order is kept.
     */
    override suspend fun emit(value: List<Playlist>) {
        collector.emit(value.map { it.playlist })
    }
}
