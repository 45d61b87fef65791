/*
 * Wraps one artist row with no relations; the two getters forward to it.
 */
package com.obdenix.music.db.entities

import androidx.compose.runtime.Immutable
import androidx.room.Embedded

@Immutable
data class Artist(
    @Embedded val artist: ArtistEntity,
) {
    val id: String get() = artist.id
    val thumbnailUrl: String? get() = artist.thumbnailUrl
}
