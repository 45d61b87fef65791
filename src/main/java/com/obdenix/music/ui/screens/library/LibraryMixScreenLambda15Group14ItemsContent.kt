/*
 * Renders one row of a lazy list of SyncedPlaylist values: it reads the item at the given index,
 * gets a click callback, and draws the row with SpotifyPlaylistCard using the name, image URL and
 * track count. Change flags for the scope and the index decide whether the row body runs or the
 * composer skips to the end of its group. The callback is kept in a remembered slot and is rebuilt
 * only when the playlist or the NavController instance differs from the last composition.
 */
package com.obdenix.music.ui.screens.library

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.sourceInformationMarkerEnd
import androidx.compose.runtime.sourceInformationMarkerStart
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.navigation.NavController

import com.velrabex.spotifywrapper.SyncedPlaylist

class LibraryMixScreenLambda15Group14ItemsContent(
    private val items: List<Any?>,
    private val navController: NavController
) : Function4<LazyItemScope, Int, Composer, Int, Unit> {

    override fun invoke(
        scope: LazyItemScope,
        index: Int,
        composer: Composer,
        changed: Int
    ) {
        sourceInformation(composer, "CN(it)178@8834L22:LazyDsl.kt#428nma")
        var dirty = changed
        // Bits 6 belong to the scope; when the caller sent none, the composer compares the scope
        // itself and records 4 if it differs or 2 if it is the same.
        if ((changed and 6) == 0) {
            dirty = dirty or (if (composer.changed(scope)) 4 else 2)
        }
        // Bits 48 do the same for the index with 32 or 16; a skip needs the masked value 146, that
        // is 2 plus 16 plus 128 from the caller, with the low bit clear.
        if ((changed and 48) == 0) {
            dirty = dirty or (if (composer.changed(index)) 32 else 16)
        }
        // Skip the item when neither the scope nor the index changed
        if (composer.shouldExecute((dirty and 147) != 146, dirty and 1)) {
            if (isTraceInProgress()) {
                traceEventStart(802480018, dirty, -1, "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:178)")
            }
            // An index outside the list, or an element of another type, throws here.
            val playlist = items.get(index) as SyncedPlaylist
            composer.startReplaceGroup(1866897062)
            sourceInformation(composer, "CN(playlist)*419@21355L271,415@21089L572:LibraryMixScreen.kt#uulr5z")
            val playlistName = playlist.name
            val playlistImageUrl = playlist.imageUrl
            val trackCount = playlist.trackCount
            sourceInformationMarkerStart(composer, -771053296, "CC(remember):LibraryMixScreen.kt#9igjgp")
            // changedInstance compares by reference, so a new but equal playlist object still
            // rebuilds the callback.
            val invalid = composer.changedInstance(playlist) or composer.changedInstance(navController)
            val remembered = composer.rememberedValue()
            val value = if (invalid || remembered === Composer.Empty) {
                val click = SpotifyPlaylistClick(playlist, navController)
                composer.updateRememberedValue(click)
                click
            } else {
                remembered
            }
            val onClick = value as Function0<Unit>
            sourceInformationMarkerEnd(composer)
            SpotifyPlaylistCard(playlistName, playlistImageUrl, trackCount, onClick, composer, 0)
            // Closes the group opened by startReplaceGroup; the two calls must stay paired.
            composer.endReplaceGroup()
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            // Leaves the row drawn in the previous composition in place.
            composer.skipToGroupEnd()
        }
    }
}
