/*
 * Reads a song row with its credited artists, joined through the sorted_song_artist_map view from
 * songId to artistId. The getters forward to the embedded row.
 */
package com.obdenix.music.db.entities

import androidx.compose.runtime.Immutable
import androidx.room.Embedded
import androidx.room.Junction
import androidx.room.Relation

/**
 * A song with no artist map rows loads with an empty artists list.
 */
@Immutable
data class Song(
    @Embedded val song: SongEntity,
    @Relation(
        entity = ArtistEntity::class,
        entityColumn = "id",
        parentColumn = "id",
        associateBy = Junction(value = SortedSongArtistMap::class, parentColumn = "songId", entityColumn = "artistId"),
    )
    val artists: List<ArtistEntity>,
) {
    val id: String get() = song.id
    val title: String get() = song.title
    val thumbnailUrl: String? get() = song.thumbnailUrl
}
