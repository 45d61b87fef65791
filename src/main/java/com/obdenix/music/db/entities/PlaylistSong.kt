/*
 * Pairs one playlist map row with its song, joined on songId, together with that song's artists.
 */
package com.obdenix.music.db.entities

import androidx.compose.runtime.Immutable
import androidx.room.Embedded
import androidx.room.Relation

/**
 * song is not nullable, so every map row needs an existing song, which the map's foreign key
 * enforces.
 */
@Immutable
data class PlaylistSong(
    @Embedded val map: PlaylistSongMap,
    @Relation(parentColumn = "songId", entityColumn = "id", entity = SongEntity::class)
    val song: Song,
)
