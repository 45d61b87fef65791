/*
 * Binds a song to onPlaySong so that a no-argument call passes that song on.
 */
package com.obdenix.music.ui.screens.artist

import com.obdenix.innertube.models.SongItem

internal class PlaySongAction(
    private val onPlaySong: (SongItem) -> Unit,
    private val song: SongItem,
) : Function0<Unit> {
    override fun invoke() {
        onPlaySong(song)
    }
}
