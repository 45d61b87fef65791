package com.obdenix.music.db.entities

import androidx.compose.runtime.Immutable
import androidx.room.Embedded

// A song and the time its events in a period add up to (ms).
@Immutable
data class SongPlayTime(
    @Embedded val song: SongEntity,
    val timeListened: Long,
)

// An artist and the time the events of its songs in a period add up to (ms).
@Immutable
data class ArtistPlayTime(
    @Embedded val artist: ArtistEntity,
    val timeListened: Long,
)
