/*
 * Exposes song_artist_map ordered by position, so relations joined through it can follow the
 * credit order.
 */
package com.obdenix.music.db.entities

import androidx.room.DatabaseView

@DatabaseView(viewName = "sorted_song_artist_map", value = "SELECT * FROM song_artist_map ORDER BY position")
data class SortedSongArtistMap(
    val songId: String,
    val artistId: String,
    val position: Int,
)
