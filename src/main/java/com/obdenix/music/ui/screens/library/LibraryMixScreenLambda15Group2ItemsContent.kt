/*
 * Renders one row of a lazy list of Artist values as an ArtistCard showing the nested artist name,
 * the thumbnail URL and a click callback. Flags for the scope and the index decide whether the
 * body runs or the composer skips to the end of the group. The callback sits in a remembered slot
 * and is rebuilt when the NavController is a different instance or the artist compares unequal to
 * the previous one.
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

import com.obdenix.music.db.entities.Artist

class LibraryMixScreenLambda15Group2ItemsContent(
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
        if ((changed and 6) == 0) {
            // When bits 6 are zero, the composer checks the scope and adds 4 if it changed or 2 if
            // not.
            dirty = dirty or (if (composer.changed(scope)) 4 else 2)
        }
        if ((changed and 48) == 0) {
            // The index adds 32 or 16 the same way; only the masked value 146 (2 + 16 + 128, low
            // bit clear) leads to a skip.
            dirty = dirty or (if (composer.changed(index)) 32 else 16)
        }
        // Skip the item when neither the scope nor the index changed
        if (composer.shouldExecute((dirty and 147) != 146, dirty and 1)) {
            if (isTraceInProgress()) {
                traceEventStart(802480018, dirty, -1, "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:178)")
            }
            // An out-of-range index or a non-Artist element throws here.
            val artist = items.get(index) as Artist
            composer.startReplaceGroup(668258053)
            sourceInformation(composer, "CN(artist)*214@9840L49,211@9658L261:LibraryMixScreen.kt#uulr5z")
            val artistName = artist.artist.name
            val artistImageUrl = artist.thumbnailUrl
            sourceInformationMarkerStart(composer, -1363910998, "CC(remember):LibraryMixScreen.kt#9igjgp")
            // Unlike the NavController check, composer.changed on the artist uses equality, so an
            // equal new Artist object keeps the old callback.
            val invalid = composer.changedInstance(navController) or composer.changed(artist)
            val remembered = composer.rememberedValue()
            val value = if (invalid || remembered === Composer.Empty) {
                val click = ArtistClick(navController, artist)
                composer.updateRememberedValue(click)
                click
            } else {
                remembered
            }
            val onClick = value as Function0<Unit>
            sourceInformationMarkerEnd(composer)
            ArtistCard(artistName, artistImageUrl, onClick, composer, 0)
            composer.endReplaceGroup()
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            // Leaves the earlier card as it was.
            composer.skipToGroupEnd()
        }
    }
}
