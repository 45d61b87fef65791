/*
 * Reads an album row together with its artists, which are joined through album_artist_map from
 * albumId to artistId. The three getters only forward to the embedded row.
 */
package com.obdenix.music.db.entities

import androidx.compose.runtime.Immutable
import androidx.room.Embedded
import androidx.room.Junction
import androidx.room.Relation

/**
 * The artists list is empty when the album has no map rows; an artist is returned only when a map
 * row names it.
 */
@Immutable
data class Album(
    @Embedded val album: AlbumEntity,
    @Relation(
        entity = ArtistEntity::class,
        entityColumn = "id",
        parentColumn = "id",
        associateBy = Junction(value = AlbumArtistMap::class, parentColumn = "albumId", entityColumn = "artistId"),
    )
    val artists: List<ArtistEntity>,
) {
    val id: String get() = album.id
    val title: String get() = album.title
    val thumbnailUrl: String? get() = album.thumbnailUrl
}
