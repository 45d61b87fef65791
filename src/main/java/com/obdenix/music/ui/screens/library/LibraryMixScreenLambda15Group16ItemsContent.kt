/*
 * Renders one row of a lazy list of SyncedSpotifyAlbum values as an AlbumCard with the album's
 * name, artist and image URL plus a click callback. The flags for the scope and the index decide
 * whether the body runs or the composer skips the whole group. The callback lives in a remembered
 * slot and is rebuilt only when the album or the NavController instance is a different object from
 * the one seen in the last composition.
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

import com.velrabex.spotifywrapper.SyncedSpotifyAlbum

class LibraryMixScreenLambda15Group16ItemsContent(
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
        // Scope flags: when the caller left bits 6 at zero, the composer compares the scope and
        // adds 4 for a change or 2 for none.
        if ((changed and 6) == 0) {
            dirty = dirty or (if (composer.changed(scope)) 4 else 2)
        }
        // Index flags work the same with 32 or 16; the body is skipped only when the masked value
        // is 146 (2 + 16 + 128, low bit clear).
        if ((changed and 48) == 0) {
            dirty = dirty or (if (composer.changed(index)) 32 else 16)
        }
        // Skip the item when neither the scope nor the index changed
        if (composer.shouldExecute((dirty and 147) != 146, dirty and 1)) {
            if (isTraceInProgress()) {
                traceEventStart(802480018, dirty, -1, "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:178)")
            }
            // Throws if the index is out of range or the element is not an album.
            val album = items.get(index) as SyncedSpotifyAlbum
            composer.startReplaceGroup(-1524637624)
            sourceInformation(composer, "CN(album)*445@22748L262,441@22505L540:LibraryMixScreen.kt#uulr5z")
            val albumName = album.name
            val albumArtist = album.artist
            val albumImageUrl = album.imageUrl
            sourceInformationMarkerStart(composer, 2029035621, "CC(remember):LibraryMixScreen.kt#9igjgp")
            // Both checks are by reference, so an equal album held in a new object still replaces
            // the stored callback.
            val invalid = composer.changedInstance(album) or composer.changedInstance(navController)
            val remembered = composer.rememberedValue()
            val value = if (invalid || remembered === Composer.Empty) {
                val click = SpotifyAlbumClick(album, navController)
                composer.updateRememberedValue(click)
                click
            } else {
                remembered
            }
            val onClick = value as Function0<Unit>
            sourceInformationMarkerEnd(composer)
            AlbumCard(albumName, albumArtist, albumImageUrl, onClick, composer, 0)
            composer.endReplaceGroup()
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            // Keeps the previously drawn card unchanged.
            composer.skipToGroupEnd()
        }
    }
}
