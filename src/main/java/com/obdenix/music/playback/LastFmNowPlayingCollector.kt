/*
 * Maps each Preferences snapshot to the last.fm now-playing flag, emitting false when the key is
 * absent.
 */
package com.obdenix.music.playback

import androidx.datastore.preferences.core.Preferences
import com.obdenix.music.constants.lastFMUseNowPlaying
import kotlinx.coroutines.flow.FlowCollector

public inline fun LastFmNowPlayingCollector(
    collector: FlowCollector<Boolean>,
): FlowCollector<Preferences> = FlowCollector<Preferences> { value ->
    collector.emit(
        value.get(lastFMUseNowPlaying) ?: false,
    )
}
