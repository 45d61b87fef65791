/*
 * Renders one row of a lazy list of Song values as a LikedSongCard with the title, an artist
 * string built from the song's artists, the thumbnail URL and a click callback. Two remembered
 * slots are read in a fixed order, first the artist-name mapper and then the callback; the
 * composer finds slots by position, so that order must match on every composition. The callback is
 * rebuilt when the PlayerConnection instance, the liked-songs state or the song changes; otherwise
 * the stored one is reused.
 */
package com.obdenix.music.ui.screens.library

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.sourceInformationMarkerEnd
import androidx.compose.runtime.sourceInformationMarkerStart
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

import com.obdenix.music.db.entities.Song
import com.obdenix.music.playback.PlayerConnection
import com.obdenix.music.utils.joinToArtistString

class LibraryMixScreenLambda15Group4ItemsContent(
    private val items: List<Any?>,
    private val playerConnection: PlayerConnection,
    private val likedSongsDelegate: State<*>
) : Function4<LazyItemScope, Int, Composer, Int, Unit> {

    override fun invoke(
        scope: LazyItemScope,
        index: Int,
        composer: Composer,
        changed: Int
    ) {
        sourceInformation(composer, "CN(it)178@8834L22:LazyDsl.kt#428nma")
        var dirty = changed
        // With bits 6 unset, the scope is compared and the flags gain 4 if it changed or 2 if not.
        if ((changed and 6) == 0) {
            dirty = dirty or (if (composer.changed(scope)) 4 else 2)
        }
        // The index adds 32 or 16; the masked value must be exactly 146 (2 + 16 + 128, low bit
        // clear) for a skip.
        if ((changed and 48) == 0) {
            dirty = dirty or (if (composer.changed(index)) 32 else 16)
        }
        // Skip the item when neither the scope nor the index changed
        if (composer.shouldExecute((dirty and 147) != 146, dirty and 1)) {
            if (isTraceInProgress()) {
                traceEventStart(802480018, dirty, -1, "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:178)")
            }
            // Throws if the index is out of range or the element is not a Song.
            val song = items.get(index) as Song
            composer.startReplaceGroup(1183880108)
            sourceInformation(composer, "CN(song)*237@10867L11,239@10988L486,235@10716L789:LibraryMixScreen.kt#uulr5z")
            val songTitle = song.title
            val list = song.artists
            sourceInformationMarkerStart(composer, -1901468915, "CC(remember):LibraryMixScreen.kt#9igjgp")
            val remembered = composer.rememberedValue()
            // No change keys guard this slot, so the mapper is stored on the first composition and
            // reused from then on.
            val value = if (remembered === Composer.Empty) {
                val artistName = ArtistEntityNameMapper
                composer.updateRememberedValue(artistName)
                artistName
            } else {
                remembered
            }
            val separator = " & "
            val transform = value as Function1<Any?, CharSequence>
            sourceInformationMarkerEnd(composer)
            // The separator and the remembered mapper are passed to joinToArtistString to build
            // the artist text shown on the card.
            val songArtists = list.joinToArtistString(separator, transform)
            val thumbnailUrl = song.thumbnailUrl
            sourceInformationMarkerStart(composer, -1901464568, "CC(remember):LibraryMixScreen.kt#9igjgp")
            // The connection is compared by reference, while the state and the song use equality.
            val invalid = (composer.changedInstance(playerConnection) or composer.changed(likedSongsDelegate)) or composer.changed(song)
            val rememberedClick = composer.rememberedValue()
            val clickValue = if (invalid || rememberedClick === Composer.Empty) {
                // The state arrives with an unknown type argument and is cast to
                // State<List<Song>>; at runtime the cast cannot check the element type.
                val click = LikedSongQueueClick(playerConnection, likedSongsDelegate as State<List<Song>>, song)
                composer.updateRememberedValue(click)
                click
            } else {
                rememberedClick
            }
            val onClick = clickValue as Function0<Unit>
            sourceInformationMarkerEnd(composer)
            LikedSongCard(songTitle, songArtists, thumbnailUrl, onClick, composer, 0)
            composer.endReplaceGroup()
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            // Keeps the card drawn in the previous composition.
            composer.skipToGroupEnd()
        }
    }
}
