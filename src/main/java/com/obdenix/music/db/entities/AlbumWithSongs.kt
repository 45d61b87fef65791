/*
 * Reads an album with both its artists and its songs. Songs are joined through the
 * sorted_song_album_map view rather than the table, and each one is a Song, so its own artists
 * load with it.
 */
package com.obdenix.music.db.entities

import androidx.compose.runtime.Immutable
import androidx.room.Embedded
import androidx.room.Junction
import androidx.room.Relation

/**
 * An album with no song_album_map rows yields an empty songs list, not a missing object.
 */
@Immutable
data class AlbumWithSongs(
    @Embedded val album: AlbumEntity,
    @Relation(
        entity = ArtistEntity::class,
        entityColumn = "id",
        parentColumn = "id",
        associateBy = Junction(value = AlbumArtistMap::class, parentColumn = "albumId", entityColumn = "artistId"),
    )
    val artists: List<ArtistEntity>,
    @Relation(
        entity = SongEntity::class,
        entityColumn = "id",
        parentColumn = "id",
        associateBy = Junction(value = SortedSongAlbumMap::class, parentColumn = "albumId", entityColumn = "songId"),
    )
    val songs: List<Song>, // in track order
)
