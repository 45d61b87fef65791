/*
 * Renders one album track row for each lazy-list index. The index picks a Song from items, its
 * number comes from its position in the album's full song list, and its artists are joined into
 * one line. The playing flag is read from the shared media-metadata state during composition. The
 * click handler is remembered across recompositions and rebuilt only when a captured input
 * changes.
 */
package com.obdenix.music.ui.tv

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.sourceInformationMarkerEnd
import androidx.compose.runtime.sourceInformationMarkerStart
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.obdenix.music.db.entities.AlbumWithSongs
import com.obdenix.music.db.entities.ArtistEntity
import com.obdenix.music.db.entities.Song
import com.obdenix.music.models.MediaMetadata
import com.obdenix.music.playback.PlayerConnection
import com.obdenix.music.playback.queues.LocalAlbumRadio

// Track row for each song in the album's song list. Tapping the playing song toggles
// playback, any other song starts an album radio from that song.
internal class TvAlbumScreenItemContent(private val items: List<Song>, private val album: AlbumWithSongs, private val mediaMetadataState: State<MediaMetadata?>, private val playerConnection: PlayerConnection) : Function4<LazyItemScope, Int, Composer, Int, Unit> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(it: LazyItemScope, index: Int, composer: Composer, changed: Int) {
        sourceInformation(composer, "CN(it)178@8834L22:LazyDsl.kt#428nma")
        var changed: Int = changed
        // When the caller has not already said whether the scope changed, this asks the composer
        // and folds the answer into changed. The next line does the same for index.
        if ((changed and 0x6) == 0) changed = changed or (if (composer.changed(it)) 0x4 else 0x2)
        if ((changed and 0x30) == 0) changed = changed or (if (composer.changed(index)) 0x20 else 0x10)
        // When neither input changed and the composer allows skipping, the whole row is skipped by
        // jumping to the end of its group.
        if (composer.shouldExecute((changed and 0x93) != 0x92, changed and 0x1)) {
            if (isTraceInProgress()) traceEventStart(802480018, changed, -1, "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:178)")
            val song = items[index]
            composer.startReplaceGroup(-1820532760)
            sourceInformation(composer, "CN(song)*339@13930L11,342@14097L324,336@13752L757:TvDetails.kt#tf98sx")
            // The track number is the position in album.songs, not in items, plus one. The third
            // album song gives 2 + 1 = 3, and a song absent from the album gives -1 + 1 = 0.
            val trackNo = album.songs.indexOf(song) + 1
            sourceInformationMarkerStart(composer, -1859837231, "CC(remember):TvDetails.kt#9igjgp")
            var artistNameTransform = composer.rememberedValue()
            // The transform is stored in the composition once, on first run, and the same instance
            // is reused afterwards.
            if (artistNameTransform === Composer.Empty) {
                artistNameTransform = Companion::artistName
                composer.updateRememberedValue(artistNameTransform)
            }
            sourceInformationMarkerEnd(composer)
            val artistNames = song.artists.joinToString(separator = " · ", transform = artistNameTransform as (ArtistEntity) -> CharSequence)
            // Reading the state's value here makes the row recompose whenever the current media
            // changes.
            val hit = song.id == mediaMetadataState.value?.id
            sourceInformationMarkerStart(composer, -1859831574, "CC(remember):TvDetails.kt#9igjgp")
            val invalid = composer.changed(song) or composer.changed(mediaMetadataState) or composer.changedInstance(playerConnection) or composer.changed(album)
            var onClick = composer.rememberedValue()
            if (invalid || onClick === Composer.Empty) {
                // The click handler re-reads the state when pressed instead of using hit, so it
                // acts on what is playing at that moment. The radio starts at the song's index in
                // album.songs.
                onClick = { if (song.id == mediaMetadataState.value?.id) playerConnection.togglePlayPause() else playerConnection.playQueue(LocalAlbumRadio(album, album.songs.indexOf(song))) }
                composer.updateRememberedValue(onClick)
            }
            sourceInformationMarkerEnd(composer)
            TvTrackRow(trackNo = trackNo, title = song.song.title, artist = artistNames, length = tvFmtSec(song.song.duration), onClick = onClick as () -> Unit, modifier = Modifier.padding(horizontal = 16.dp), playing = hit, composer = composer, changed = 0x30000, mask0 = 0x80)
            composer.endReplaceGroup()
            if (isTraceInProgress()) traceEventEnd()
        } else composer.skipToGroupEnd()
    }

    /**
     * This holds the artist-name transform as a function reference, so one stable instance can be
     * remembered.
     */
    companion object {
        private fun artistName(it: ArtistEntity): CharSequence {
            return it.name
        }
    }
}
