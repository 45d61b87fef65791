/*
 * Maps each Song emission to its inner song id, and forwards null when the Song itself is null.
 */
package com.obdenix.music.playback

import com.obdenix.music.db.entities.Song
import kotlinx.coroutines.flow.FlowCollector

internal class CurrentSongIdCollector<T>(
    private val collector: FlowCollector<String?>,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        collector.emit((value as Song?)?.song?.id)
    }
}
