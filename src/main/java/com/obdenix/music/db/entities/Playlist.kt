/*
 * Reads a playlist together with a song count and up to the first thumbnails. songCount is not a
 * column of the playlist table, so the query that loads this class must return it.
 */
package com.obdenix.music.db.entities

import androidx.compose.runtime.Immutable
import androidx.room.Embedded
import androidx.room.Junction
import androidx.room.Relation

/**
 * Only the thumbnailUrl of each song is loaded, and the list is joined through the preview view,
 * not the full map.
 */
@Immutable
data class Playlist(
    @Embedded val playlist: PlaylistEntity,
    val songCount: Int,
    @Relation(
        entity = SongEntity::class,
        entityColumn = "id",
        parentColumn = "id",
        projection = ["thumbnailUrl"],
        associateBy = Junction(value = PlaylistSongMapPreview::class, parentColumn = "playlistId", entityColumn = "songId"),
    )
    val songThumbnails: List<String?>, // of the first songs, for the collage
) {
    /**
     * Forwards to the embedded row's id.
     */
    val id: String get() = playlist.id
}
