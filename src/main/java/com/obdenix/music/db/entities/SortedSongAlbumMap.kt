/*
 * Exposes song_album_map ordered by track index; index is backquoted because INDEX is an SQL
 * keyword.
 */
package com.obdenix.music.db.entities

import androidx.room.DatabaseView

@DatabaseView(viewName = "sorted_song_album_map", value = "SELECT * FROM song_album_map ORDER BY `index`")
data class SortedSongAlbumMap(
    val songId: String,
    val albumId: String,
    val index: Int,
)
