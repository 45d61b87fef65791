/*
 * Renders one row of an indexed lazy list of Spotify tracks. It looks up the track at the given
 * index, checks whether that track is the current media, reads the shared playing flag and passes
 * all of these with a remembered click handler to SpotifyTrackRow. The handler calls playFromIndex
 * with the bridge, scope, connection and the shared track, search and playlist-name states, so
 * that tapping a row starts playback from its position.
 */
package com.obdenix.music.ui.screens

import com.obdenix.music.playback.SpotifyTrackResolver
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.sourceInformationMarkerEnd
import androidx.compose.runtime.sourceInformationMarkerStart
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import com.obdenix.music.models.MediaMetadata
import com.obdenix.music.playback.PlayerConnection
import com.velrabex.spotifywrapper.SpotifyBridge
import com.velrabex.spotifywrapper.SpotifyTrackItem
import kotlinx.coroutines.CoroutineScope

internal class IndexedItemContent(private val items: List<SpotifyTrackItem>, private val spotifyBridge: SpotifyBridge?, private val scope: CoroutineScope, private val playerConnection: PlayerConnection, private val mediaMetadata: State<MediaMetadata?>, private val isPlaying: State<Boolean>, private val tracks: MutableState<List<SpotifyTrackItem>>, private val isSearchingYouTube: MutableState<Boolean>, private val effectivePlaylistName: MutableState<String>) : Function4<LazyItemScope, Int, Composer, Int, Unit> {
    override operator fun invoke(itemScope: LazyItemScope, index: Int, composer: Composer, changed: Int) {
        var dirty = changed
        sourceInformation(composer, "CN(it)214@10668L26:LazyDsl.kt#428nma")
        // Bits under mask 6 record whether itemScope changed, with 4 meaning changed and 2 meaning
        // unchanged; they are filled in here only when the caller left them unset.
        if (dirty and 6 == 0) {
            dirty = dirty or if (composer.changed(itemScope)) 4 else 2
        }
        // Index uses the same scheme under mask 48, with 32 meaning changed and 16 meaning
        // unchanged.
        if (dirty and 48 == 0) {
            dirty = dirty or if (composer.changed(index)) 32 else 16
        }
        // When the bits show that nothing changed and no forced run is asked for, the row is
        // skipped and its earlier content stays.
        if (!composer.shouldExecute(dirty and 147 != 146, dirty and 1)) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(2039820996, dirty, -1, "androidx.compose.foundation.lazy.itemsIndexed.<anonymous> (LazyDsl.kt:214)")
            }
            val it = items.get(index)
            composer.startReplaceGroup(-1622692654)
            sourceInformation(composer, "CN(index,track)*356@16078L24,351@15785L344:SpotifyPlaylistScreen.kt#ydi9yy")
            // When there is no metadata, a null id is passed on, and
            // SpotifyTrackResolver.isCurrent decides the match.
            val currentIsPlaying = SpotifyTrackResolver.isCurrent(mediaMetadata.value?.id, it)
            val isThisPlaying = isPlaying.value
            sourceInformationMarkerStart(composer, 1471684785, "CC(remember):SpotifyPlaylistScreen.kt#9igjgp")
            // The remembered click handler is rebuilt when the bridge, scope, connection or index changes
            val invalid = composer.changedInstance(spotifyBridge) or composer.changedInstance(scope) or composer.changedInstance(playerConnection) or (dirty and 112 xor 48 > 32 && composer.changed(index) || dirty and 48 == 32)
            var rememberedValue = composer.rememberedValue()
            // Composer.Empty means nothing has been stored yet, as on first composition, so a
            // handler is built then too; otherwise the same lambda instance is reused.
            if (invalid || rememberedValue === Composer.Empty) {
                rememberedValue = { playFromIndex(spotifyBridge, scope, tracks, isSearchingYouTube, playerConnection, effectivePlaylistName, index) }
                composer.updateRememberedValue(rememberedValue)
            }
            val playTrack = rememberedValue as () -> Unit
            sourceInformationMarkerEnd(composer)
            // The row shows a one-based position, so index 0 appears as 1; the final 0 passes no
            // change bits.
            SpotifyTrackRow(index + 1, it, currentIsPlaying, isThisPlaying, playTrack, composer, 0)
            composer.endReplaceGroup()
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
