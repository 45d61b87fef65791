/*
 * Renders one artist-song row for each lazy-list index. The index picks a SongItem, the track
 * number is its position in songs, and its artists, when present, are joined into one line. The
 * playing flag is read from the shared media-metadata state during composition. The click handler
 * is remembered and rebuilt only when the song, state, connection, artist or song list changes.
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

import com.obdenix.innertube.models.Artist
import com.obdenix.innertube.models.ArtistItem
import com.obdenix.innertube.models.SongItem
import com.obdenix.music.extensions.toMediaItem
import com.obdenix.music.models.MediaMetadata
import com.obdenix.music.playback.PlayerConnection
import com.obdenix.music.playback.queues.ListQueue

// Track row for each song in the artist's song list. Tapping the playing song toggles
// playback, any other song queues the whole list starting at that song.
internal class TvArtistScreenItemContent(private val items: List<SongItem>, private val songs: List<SongItem>, private val mediaMetadataState: State<MediaMetadata?>, private val playerConnection: PlayerConnection, private val artist: ArtistItem) : Function4<LazyItemScope, Int, Composer, Int, Unit> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(it: LazyItemScope, index: Int, composer: Composer, changed: Int) {
        sourceInformation(composer, "CN(it)178@8834L22:LazyDsl.kt#428nma")
        var changed: Int = changed
        // The composer is asked whether the scope and index changed only when the caller's flags
        // leave that unknown.
        if ((changed and 0x6) == 0) changed = changed or (if (composer.changed(it)) 0x4 else 0x2)
        if ((changed and 0x30) == 0) changed = changed or (if (composer.changed(index)) 0x20 else 0x10)
        // When neither input changed and skipping is allowed, the row is not recomposed at all.
        if (composer.shouldExecute((changed and 0x93) != 0x92, changed and 0x1)) {
            if (isTraceInProgress()) traceEventStart(802480018, changed, -1, "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:178)")
            val songItem = items[index]
            composer.startReplaceGroup(1216107551)
            sourceInformation(composer, "CN(songItem)*688@29178L725,682@28741L1274:TvDetails.kt#tf98sx")
            // This is the position in songs plus one, so the first song is 1 and a song not found
            // in songs gets 0.
            val trackNo = songs.indexOf(songItem) + 1
            val artists = songItem.artists
            val artistNames: String?
            if (artists == null) {
                composer.startReplaceGroup(1216263448)
                composer.endReplaceGroup()
                artistNames = null
            } else {
                composer.startReplaceGroup(316328969)
                sourceInformation(composer, "685@28957L11")
                sourceInformationMarkerStart(composer, 316329589, "CC(remember):TvDetails.kt#9igjgp")
                var artistNameTransform = composer.rememberedValue()
                // The function reference is remembered on first composition and reused afterwards.
                if (artistNameTransform === Composer.Empty) {
                    artistNameTransform = Companion::artistName
                    composer.updateRememberedValue(artistNameTransform)
                }
                sourceInformationMarkerEnd(composer)
                artistNames = artists.joinToString(separator = " · ", transform = artistNameTransform as (Artist) -> CharSequence)
                composer.endReplaceGroup()
            }
            // Reading the state here subscribes the row to changes in the current media.
            val hit = (songItem.id == mediaMetadataState.value?.id)
            sourceInformationMarkerStart(composer, 316337375, "CC(remember):TvDetails.kt#9igjgp")
            val invalid = composer.changedInstance(songItem) or composer.changed(mediaMetadataState) or composer.changedInstance(playerConnection) or composer.changedInstance(artist) or composer.changedInstance(songs)
            var onClick = composer.rememberedValue()
            if (invalid || onClick === Composer.Empty) {
                // When clicked, this checks the current media again rather than relying on hit.
                // Otherwise it converts every song in songs to a media item and starts a queue
                // titled by the artist, at this song's index.
                onClick = { if (songItem.id == mediaMetadataState.value?.id) playerConnection.togglePlayPause() else playerConnection.playQueue(ListQueue(artist.title, songs.map { song -> song.toMediaItem() }, songs.indexOf(songItem))) }
                composer.updateRememberedValue(onClick)
            }
            sourceInformationMarkerEnd(composer)
            // A null artist list shows as an empty string, and a null duration shows as 0 seconds.
            TvTrackRow(trackNo = trackNo, title = songItem.title, artist = artistNames ?: "", length = tvFmtSec(songItem.duration ?: 0), onClick = onClick as () -> Unit, modifier = Modifier.padding(horizontal = 16.dp), playing = hit, composer = composer, changed = 0x30000, mask0 = 0x80)
            composer.endReplaceGroup()
            if (isTraceInProgress()) traceEventEnd()
        } else composer.skipToGroupEnd()
    }

    /**
     * This keeps the name transform as a function reference so the remembered instance stays
     * stable.
     */
    companion object {
        private fun artistName(it: Artist): CharSequence {
            return it.name
        }
    }
}
